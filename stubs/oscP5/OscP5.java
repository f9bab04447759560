// Stand-in for the oscP5 library, which no registry here serves: send() hands each message to JavaOSC, over UDP
// to host:sendToPort. The sketch has no handler for incoming messages, so nothing listens at receiveAtPort.
package oscP5;

import java.net.InetAddress;
import java.util.Arrays;

import com.illposed.osc.OSCMessage;
import com.illposed.osc.transport.OSCPortOut;

public class OscP5 {
	OSCPortOut out;

	public OscP5(Object parent, String host, int sendToPort, int receiveAtPort, String eventMethod) {
		try {
			out = new OSCPortOut(InetAddress.getByName(host), sendToPort);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void send(String address, Object[] arguments) {
		try {
			out.send(new OSCMessage(address, Arrays.asList(arguments)));
		} catch (Exception e) {
			System.err.println("OscP5: " + address + " not sent: " + e);
		}
	}
}
