// Stand-in for Google Play services' vision MultiProcessor: keeps one Tracker per item id, made by
// the Factory when the id is first seen, updated while it is seen, and ended when it vanishes.
package com.google.android.gms.vision;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MultiProcessor<T> implements Detector.Processor<T> {

	private final Factory<T> factory;
	private final Map<Integer, Tracker<T>> trackers = new HashMap<>();

	private MultiProcessor(Factory<T> factory) {
		this.factory = factory;
	}

	@Override
	public synchronized void receiveDetections(Detector.Detections<T> detections) {
		SparseArray<T> items = detections.getDetectedItems();
		for (int i = 0; i < items.size(); i++) {
			int id = items.keyAt(i);
			T item = items.valueAt(i);
			Tracker<T> tracker = trackers.get(id);
			if (tracker == null) {
				tracker = factory.create(item);
				trackers.put(id, tracker);
				tracker.onNewItem(id, item);
			}
			tracker.onUpdate(detections, item);
		}
		for (Iterator<Map.Entry<Integer, Tracker<T>>> it = trackers.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry<Integer, Tracker<T>> entry = it.next();
			// Ends a tracker at its first missed frame; the library waits setMaxGapFrames missed
			// frames, calling onMissing each time, before onDone.
			if (items.indexOfKey(entry.getKey()) < 0) {
				it.remove();
				entry.getValue().onMissing(detections);
				entry.getValue().onDone();
			}
		}
	}

	@Override
	public synchronized void release() {
		for (Tracker<T> tracker : trackers.values()) {
			tracker.onDone();
		}
		trackers.clear();
	}

	public interface Factory<T> {
		Tracker<T> create(T item);
	}

	public static class Builder<T> {

		private final Factory<T> factory;

		public Builder(Factory<T> factory) {
			this.factory = factory;
		}

		public MultiProcessor<T> build() {
			return new MultiProcessor<T>(factory);
		}
	}
}
