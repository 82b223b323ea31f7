// Test hook of the host stand-in: how many times the relay was asked each of its own calls (the
// first query key, e.g. "getuserdatalist", "getuserdata"), so a test can tell what a page fetched.
package stubhost;

import java.util.concurrent.ConcurrentHashMap;

final class RelayCalls {
	private final ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap<>();

	void add(String call) {
		counts.merge(call, 1, Integer::sum);
	}

	int count(String call) {
		return counts.getOrDefault(call, 0);
	}
}
