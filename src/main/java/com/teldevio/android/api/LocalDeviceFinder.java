/*
 * Discovers controllers on the local network over UDP. start() binds the listening socket and runs
 * this object on a new thread. Its run() loop hands each received datagram to parseHardware, which
 * reads one hardware element and adds or updates a LocalDevice in the shared devices list.
 * sendBroadcast sends a message to the broadcast address. startSearch and startSearchRepeat clear
 * the list and schedule PollTask or DevicePollTask once a second on a fresh Timer. start must come
 * first; otherwise the searches call onComplete at once. stop ends both the listener and the
 * timer.
 */
package com.teldevio.android.api;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pl.dorbezo.android.Version;

/*------------------------------------------------------------------------------------
 * Klasa LocalDeviceFinder
 * 
 * Możliwość ciągłego pollowania aby pozyskać kontrolery z sieci. 
 * Zawiera nasłuch kontrolerów nadawanych przez "bero"
 *------------------------------------------------------------------------------------*/ 
public class LocalDeviceFinder implements Runnable {

    /**
     * Destination port for broadcasts; portIn is the port the listener binds, and portOut is the
     * fixed source port each broadcast binds.
     */
    private final static int portCGI = 15000;
    private final static int portIn = 15001;
    private final static int portOut = 15005;

    
    
    private final Object lock = new Object();
    /**
     * Shared by every receive in run(). Datagrams longer than 2048 bytes are cut to that length.
     */
    private byte[] buffer = new byte[2048];
    private DatagramPacket packet;
    private DatagramSocket socket;
    private boolean running = false;

    /**
     * Filled by the listener thread in parseHardware, cleared by each search, and read by
     * getDevice, getDeviceCount and findDeviceBySn.
     */
    private ArrayList devices = new ArrayList();
    /**
     * null means no type filter: every device that passes the version check is added.
     */
    private String[] deviceTypes = null;
    
    int tickCount = 0;
    Timer timer = new Timer();
    /**
     * new Handler() binds to the Looper of the constructing thread, so the finder must be built on
     * a thread that has one, such as the UI thread.
     */
    Handler handler = new Handler();
    
    
    public LocalDeviceFinder()
    {
        // Filtr typów urządzeń zależny od nazwy aplikacji
        if ("Bero".equals("eCoal"))
        {
            deviceTypes = new String[] {"eCoal", "eCoal_B"};
        }
        else if ("Bero".equals("Bruli"))
        {
            deviceTypes = new String[] {"bruli"};
        }
        else if ("Bero".equals("Defro"))
        {
            deviceTypes = new String[] {"defro_smart"};
        }
        else if ("Bero".equals("Bero"))
        {
            // Only this branch is taken, since only here do the two literals match, so deviceTypes
            // is always {"bero"}.
            deviceTypes = new String[] {"bero"};
        }
        else if ("Bero".equals("LTS"))
        {
            deviceTypes = new String[] {"fusionelite", "bero_lts"};
        }
    }
    
    
    private void parseHardware(String toParse, String address) {

        Version minVersion = new Version("9.0.0.0");

        
        
        try {

            LocalDevice device;
            Document xmlDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(toParse.getBytes()));

            NodeList hardwareNode = xmlDoc.getElementsByTagName("hardware");

            // Only a message with exactly one hardware element is used; any other message changes
            // nothing.
            if (hardwareNode.getLength() == 1) {
                Element hardware = (Element) hardwareNode.item(0);

                // Looking up by serial number means repeated replies from one controller update
                // its existing entry instead of adding a duplicate.
                device = findDeviceBySn(hardware.getAttribute("sn"));

                if (device == null) {

                    device = new LocalDevice();
                    
                    Version curentVersion = new Version(hardware.getAttribute("softwareversion"));
                   
                    // Dodajemy tylko urządzenia z wersją niższą niż minVersion
                    if(curentVersion.compareTo(minVersion) < 0)
                    {
                    
                        // Jeżeli pusta jest lista filtrująca urządzenia, to dodajemy wszystko,
                        // jeżeli nie, to sprawdzamy czy typ urządzenia jest na liście
                        
                        if(deviceTypes != null)
                        {
                            // A device is added once for each filter entry equal to its type. With
                            // {"bero"}, type "bero" is added and type "eCoal" is not.
                            for(String dt : deviceTypes)
                            {
    
                                if( dt.equals(hardware.getAttribute("type")) )
                                {
                                    devices.add(device);
                                }
                            }
                        }
                        else
                        {
                            devices.add(device);
                        }
    
                    }

                }

                
                // Fields are copied on every reply, for found and new devices alike. A new device
                // that failed the version or type check is filled in here but is not in devices,
                // so it is dropped.
                device.serialNumber = hardware.getAttribute("sn");
                device.mac = hardware.getAttribute("mac");
                device.host = hardware.getAttribute("ip");
                device.mask = hardware.getAttribute("mask");
                device.gateway = hardware.getAttribute("gate");
                // Only the attribute value "1" means DHCP; anything else, including a missing
                // attribute, gives false.
                device.dhcp = hardware.getAttribute("dhcp").equals("1");
                device.type = hardware.getAttribute("type");
                device.softwareVersion = hardware.getAttribute("softwareversion");
                
                
                // Dodajemy przy okazji nazwę
                device.deviceName = URLDecoder.decode(hardware.getAttribute("name"));
                // A decoded name that is null or empty is replaced with a placeholder name.
                if (device.deviceName == null || device.deviceName.equals(""))
                {
                    device.deviceName = "< brak nazwy >";
                }
                
            }
        } catch (ParserConfigurationException e) {
            // Parse errors are only printed. The datagram is skipped and the list is left as it
            // was.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * The system property broadcast_address overrides the default limited broadcast address
     * 255.255.255.255.
     */
    private InetAddress broadcastAddress() throws UnknownHostException {
        return InetAddress.getByName(System.getProperty("broadcast_address", "255.255.255.255"));
    }

    /**
     * id is an index into the current list and must be below getDeviceCount. Indexes change when a
     * search clears the list or removeDevice runs.
     */
    public LocalDevice getDevice(int id) {
        return (LocalDevice) devices.get(id);
    }

    /**
     * Linear scan that returns the first device with an equal serialNumber, or null if none has
     * one.
     */
    public LocalDevice findDeviceBySn(String sn) {
        LocalDevice device = null;

        for (Iterator i = devices.iterator(); i.hasNext();) {
            device = (LocalDevice) i.next();

            if (device.serialNumber.equals(sn))
                return device;
        }

        return null;
    }

    public void start() {
        try { 
            
            running = true;
            
            // Binding fails if portIn is already in use. The exception is then printed and no
            // listener thread starts.
            socket = new DatagramSocket(portIn);
            running = true;
            
            (new Thread(this)).start();
            
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * LocalDevice does not override equals, so this removes that exact object.
     */
    public void removeDevice(LocalDevice device) {
        
        devices.remove(device);
        
    }

    /**
     * Without a running listener there is nothing to collect, so the callback is completed at once
     * on the calling thread.
     */
    public void startSearch(Callback callback) {

        if (!running) {
            if (callback != null)
                callback.onComplete();
            return;
        }

        // The list is cleared so it holds only devices that reply during this search.
        devices.clear();
        if (timer != null)
            timer.cancel();
        tickCount = 0;
        // A cancelled Timer cannot schedule again, so a new one is made each time. The task runs
        // at once and then every 1000 ms.
        timer = new Timer();
        timer.schedule(new PollTask(this, callback), 0, 1000);
    }

    /**
     * running is cleared before the socket is closed, so the blocked receive in run() fails and
     * the loop exits instead of waiting again.
     */
    public void stop() {
        running = false;
        
        try {
            // Wrapped so that calling stop before start, with socket still null, does not throw.
            socket.close();
        } catch (Exception e) {
        }
        
        timer.cancel();
    }

    /**
     * Same steps as startSearch, but schedules DevicePollTask instead of PollTask.
     */
    public void startSearchRepeat(Callback callback) {

        if (!running) {
            if (callback != null)
                callback.onComplete();
            return;
        }

        devices.clear();

        if (timer != null)
            timer.cancel();

        tickCount = 0;
        timer = new Timer();
        timer.schedule(new DevicePollTask(this, callback), 0, 1000);
    }

    public void sendBroadcast(String message) {
        Log.d("DeviceFinder", "sendBroadCast(" + message + ")");

        try {
            // Every call binds a new socket to the same portOut. The lock keeps two calls from
            // trying to bind it at once.
            synchronized (lock) {
                byte[] buffer = message.getBytes();

                DatagramSocket socket = new DatagramSocket(portOut);
                // Sending to a broadcast address needs SO_BROADCAST set. Send errors are only
                // printed.
                socket.setBroadcast(true);
                socket.send(new DatagramPacket(buffer, buffer.length, broadcastAddress(), portCGI));

                socket.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getDeviceCount() {
        return devices.size();
    }

    /**
     * Runs on the thread started by start() until stop closes the socket.
     */
    @Override
    public void run() {
        while (running && !socket.isClosed()) {
            try {
                // A new packet is made each pass because receive shrinks a packet's length to the
                // size of the last datagram.
                packet = new DatagramPacket(buffer, buffer.length);
                // Blocks until a datagram arrives. Errors are ignored and the loop checks its
                // condition again.
                socket.receive(packet);
                // Only the bytes received are decoded, so leftovers from a longer earlier datagram
                // are not read.
                parseHardware(new String(buffer, 0, packet.getLength()), packet.getAddress().getHostAddress());
            } catch (IOException e) {
            }
        }
    }
}
