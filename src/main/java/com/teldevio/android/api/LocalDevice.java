/*
 * Describes one controller found on the local network and can fetch a hash value from it over
 * HTTP. LocalDeviceFinder fills the public fields from broadcast replies. fetchHash reads host, so
 * host must be set first. The request goes through openAuthenticatedStream with HTTP Basic
 * credentials, and the XML reply is searched for a single reg element whose v attribute is
 * returned.
 */
package com.teldevio.android.api;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LocalDevice {
    public String deviceName;
    public boolean dhcp;
    public String serialNumber;
    public String host;
    public String type;
    public String softwareVersion;
    public String mac;
    public String mask;
    public String gateway;


    /**
     * Defaults before any reply is applied: no DHCP and a placeholder name.
     */
    public LocalDevice() {
        this.serialNumber = "";
        this.dhcp = false;
        this.deviceName = "no name";

    }

    /**
     * Builds the Basic header from username:password in Base64. NO_WRAP keeps the encoded value on
     * one line, since a line break would split the header. Connection: close asks the server not
     * to keep the socket open for reuse.
     */
    private InputStream openAuthenticatedStream(Context ctx, String username, String password, String addr) throws IOException {
        Log.d("", "Address: " + addr);

        HttpURLConnection connection = (HttpURLConnection) new URL(addr).openConnection();
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP));
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.connect();

        return connection.getInputStream();
    }

    public String fetchHash(Context ctx, String username, String password) throws IOException, ParserConfigurationException, SAXException {
        // Fetches from the host's HTTP server on its default port, asking device 0 for the
        // randomhash value.
        String address = "http://" + this.host + "/getregister.cgi?device=0&randomhash";
        String key = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = null;
        Document doc = null;

        builder = factory.newDocumentBuilder();
        try {
            // Connection and parse errors propagate to the caller as IOException or SAXException.
            doc = builder.parse(openAuthenticatedStream(ctx, username, password, address));
        } catch (IOException ex) {
            throw ex;
        }

        Log.d("DeviceFinder", "Request hash: " + address);

        Element root = doc.getDocumentElement();
        NodeList ndl = root.getElementsByTagName("reg");
        // getElementsByTagName matches reg elements at any depth under the root. Exactly one match
        // is required: zero or two matches return null.
        if (ndl.getLength() == 1) {
            Element element = (Element) ndl.item(0);

            Log.d("DeviceFinder", "Hash: " + element.getAttribute("v"));
            key = element.getAttribute("v");
        }
        return key;

    }

}
