// Stand-in for the LAN discovery side of the heating controllers: the UDP port the app
// broadcasts to. "#getdevices.cgi" is answered with one <hardware/> datagram per LAN controller,
// sent to the sender's address at the app's fixed listen port 15001; "#cmd_hello.cgi?sn=" and
// "#setparams.cgi?..." go to the controller with that serial. Bound to 127.0.0.1 only.
package stubhost;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;

final class Discovery implements Runnable {
	static final int APP_LISTEN_PORT = 15001;

	private final DatagramSocket socket;
	private final List<Controller> controllers;
	private final String reachableAt;
	private volatile boolean running = true;

	/** reachableAt = "127.0.0.1:<controller HTTP port>", the ip the app will use. */
	Discovery(int udpPort, List<Controller> controllers, String reachableAt) throws IOException {
		this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), udpPort));
		this.socket.setSoTimeout(500);
		this.controllers = controllers;
		this.reachableAt = reachableAt;
		Thread t = new Thread(this, "stub-udp");
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return socket.getLocalPort();
	}

	void stop() {
		running = false;
		socket.close();
	}

	@Override
	public void run() {
		byte[] buffer = new byte[2048];
		while (running) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
				handle(new String(buffer, 0, packet.getLength(), StandardCharsets.US_ASCII).trim(), packet.getAddress());
			} catch (SocketTimeoutException e) {
				// check running again
			} catch (IOException e) {
				if (running)
					System.err.println("stub-udp: " + e);
			}
		}
	}

	private void handle(String message, InetAddress sender) throws IOException {
		int mark = message.indexOf('?');
		String command = mark < 0 ? message : message.substring(0, mark);
		Query q = Query.parse(mark < 0 ? "" : message.substring(mark + 1));
		for (Controller c : controllers) {
			if (!c.onLan)
				continue;
			switch (command) {
				case "#getdevices.cgi":
					byte[] data = (Xml.HEAD + c.hardwareXml(reachableAt)).getBytes(StandardCharsets.UTF_8);
					socket.send(new DatagramPacket(data, data.length, sender, APP_LISTEN_PORT));
					break;
				case "#cmd_hello.cgi":
					c.hello(q.get("sn"));
					break;
				case "#setparams.cgi":
					c.setNetwork(q.get("sn"), q.raw("auth"), q.get("dhcp"), q.get("ip"), q.get("mask"), q.get("gate"));
					break;
				default:
					break;
			}
		}
	}
}
