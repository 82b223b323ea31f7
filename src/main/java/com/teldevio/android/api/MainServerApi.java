/*
 * Talks to the main server through HTTP requests with query-string parameters and XML replies. It
 * does two jobs: pairing a controller with an account, and listing the account's devices.
 * pairByMode decides whether the value goes out as hash or utid; pairWithParams builds the
 * pairdevice URL, fetches it through fetchXml, and reports every failure as a false PairResult
 * instead of throwing. getDevicesFiltered works the other way and throws: a non-OK status becomes
 * an ApiException, and each device element becomes a DeviceList.Device. The main_server_url system
 * property can replace the base URL.
 */
package com.teldevio.android.api;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import pl.dorbezo.android.Version;

public class MainServerApi
{   
	/**
	 * Shared by all instances; it parses the connection and disconnection attributes as
	 * year-month-day hour:minute:second, and text that doesn't match throws.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	// Wersja API 3
	private String baseUrl = System.getProperty("main_server_url", "https://server.example/api_mobile/index.v3.php?");

	
	/* ==================================================
	 *  Parowanie (PAIR)
	 * ================================================== */
	
	private PairResult pairWithParams(String login, String pass, String sn, String hash, String utid, String name)
	{
		String url = "";
		
	    // Login, password and name are URL-encoded, while serial, utid and hash are appended
	    // verbatim, so they must already be query-safe.
	    url += baseUrl + "pairdevice";
	    url += "&login=" + URLEncoder.encode(login);
	    url += "&pass=" + URLEncoder.encode(pass);
	    url += "&sn=" + sn;
	    url += "&name=" + URLEncoder.encode(name);
	    
	    // pairByMode always passes null for one of utid and hash, and a null value is left out of
	    // the query entirely.
	    if(utid != null) 
	    	url += "&utid=" + utid;
	    
	    if(hash != null) 
	    	url += "&hash=" + hash;
	    
	    // Hasło nie trafia do logu
	    Log.d("ApiMainServer", "Parowanie: " + url.replace("&pass=" + URLEncoder.encode(pass), "&pass=***"));
	    
		try
		{
            // Network, HTTP and XML errors thrown here land in the catch below.
            Document xmlDoc = fetchXml(url);
            
            NodeList pairNodes = xmlDoc.getDocumentElement().getElementsByTagName("pairdevice");	            		
            
            // Zero or several pairdevice elements both count as failure, with an empty message.
            if(pairNodes.getLength() == 1)
            {
                Element pairNode = (Element)pairNodes.item(0);
                // Success requires the attribute to be exactly "t"; errorid becomes the message
                // whatever the outcome.
                return new PairResult(pairNode.getAttribute("success").equals("t"), pairNode.getAttribute("errorid"));
            }
	        else
	        {
	            return new PairResult(false, "");
	        }
		}
		catch(Exception e)
		{
		    e.printStackTrace();
		    // The message may be null when the exception carries none.
		    return new PairResult(false, e.getMessage());
		}
	}
	

    /**
     * Sends a GET with an empty User-Agent and parses the response body as XML; an HTTP error
     * status makes getInputStream throw IOException.
     */
    private Document fetchXml(String url) throws IOException, ParserConfigurationException, SAXException {
        HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
        conn.setRequestProperty("User-Agent", "");
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.connect();

        DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();            
        return docBuilder.parse(conn.getInputStream());
    }

    
    /**
     * Both values are trimmed first, so neither may be null. A login that is blank after trimming
     * yields an empty string and no credentials; for example, login " user " with pass "x" gives
     * "&login=user&pass=x".
     */
    protected static String buildLoginParams(String login, String pass)
	{
	    String ret = "";
	    
	    login = login.trim();
        pass = pass.trim();
	    
	    if(!login.equals(""))
	        ret = "&login=" + URLEncoder.encode(login) + "&pass=" + URLEncoder.encode(pass);
	    
	    return ret;
	}


    public DeviceList getDevices(String login, String password) throws ApiException, IOException, ParserConfigurationException, SAXException
    {
        // No type filter and no notification token, since an empty token is not sent.
        return getDevicesFiltered(login, password, null, "");
    }
    
	/**
	 * Pobiera listę urządzeń z danego konta
	 * @param login
	 * @param password
	 * @param deviceTypes Ograniczenie listy do podanych typów urządzeń. Jeżeli null, pobiera wszystkie.
	 * @param gcmToken Token do powiadomień GCM (Google Cloud Messaging), aby server mógł wysyłać wiadomość
	 * @return Lista zdefiniowanych urządzeń
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 * @throws ApiException 
	 */
	public DeviceList getDevicesFiltered(String login, String password, String deviceTypes[], String gcmToken) throws ApiException, IOException, ParserConfigurationException, SAXException
	{
	    DeviceList ret = new DeviceList(); 

	    String url;

	    url = baseUrl + "authorizeclient" + buildLoginParams(login, password);
        
        // Identifies the phone to the server by its build device, model and product names.
        url += "&device=" + URLEncoder.encode(Build.DEVICE);
        url += "&model=" + URLEncoder.encode(Build.MODEL);
        url += "&product=" + URLEncoder.encode(Build.PRODUCT);
        url += "&app=Bero"; 
        
        // gcmToken must not be null; an empty one is skipped.
        if(!gcmToken.isEmpty())
            url += "&gcmtoken=" + URLEncoder.encode(gcmToken); // Identyfikator GCM
        
        // Hasło nie trafia do logu
        Log.d("ApiMainServer", "URL: " + url.replace("&pass=" + URLEncoder.encode(password.trim()), "&pass=***"));
        
        // Works like fetchXml but uses POST; all parameters still travel in the query string, and
        // no body is written.
        HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
        conn.setRequestProperty("User-Agent", "");
        conn.setRequestMethod("POST");
        conn.setDoInput(true);
        conn.connect();
        
        DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();            
        Document xmlDoc = docBuilder.parse(conn.getInputStream());
        
        
        // Statusy
        String status = xmlDoc.getElementsByTagName("status").item(0).getTextContent();
        
        // Only a status of exactly OK continues; anything else throws with the first Message
        // element's text. A reply missing status or Message fails with NullPointerException from
        // item(0).
        if(status.equals("OK") == false)
        {
            // Jeżeli błąd, to zwracamy komunikat o błędzie
            String message = xmlDoc.getElementsByTagName("Message").item(0).getTextContent();
            throw new ApiException(message);
        }
        
        // Typ klienta
        int clientType = Integer.parseInt(((Element)xmlDoc.getElementsByTagName("client").item(0)).getAttribute("type"));
        
        // Pobieramy i przetwarzamy listę urządzeń
        NodeList deviceNode = xmlDoc.getDocumentElement().getElementsByTagName("device");
        
        // Each device element is converted on its own, so one bad element, such as a non-numeric
        // mid or priv or a malformed date, is logged and skipped while the rest still load.
        for(int i=0; i<deviceNode.getLength(); i++)
        {
            try
            {

                Element element = (Element)deviceNode.item(i);
                
                DeviceList.Device device = new DeviceList.Device();
                
                // Every device gets the same account-wide client type.
                device.status = clientType;        // Typ klienta

                
                // Stored untrimmed, even though the request used trimmed values.
                device.name = login;			// Login
                device.description = password;	// Hasło
                
                device.id = Long.parseLong(element.getAttribute("mid"));					// MID
                // Attributes are percent-decoded as UTF-8. Note the mapping: name goes to model,
                // type to firmware, typeid to label, and id to serial.
                device.model = URLDecoder.decode(element.getAttribute("name"), "utf-8");	// Nazwa
                device.firmware = URLDecoder.decode(element.getAttribute("type"), "utf-8");	// Typ
                device.label = URLDecoder.decode(element.getAttribute("typeid"), "utf-8");	// Label

                device.serverAddress = URLDecoder.decode(element.getAttribute("server"), "utf-8"); 	// Serwer
                device.serial = URLDecoder.decode(element.getAttribute("id"), "utf-8"); 			// ID urządzenia
                
                // Wersja firmware 
                device.version = new Version(element.getAttribute("sv"));
                
                // sprawdzamy czy jest ownerem, jeżeli nie, to sprawdzamy jego uprawnienia 
                if(element.getAttribute("owner").equals("true"))
                {
                    // An owner attribute of exactly "true" overrides any priv value.
                    device.connectionType = Privilege.owner;
                }
                else
                {
                	// priv is an int level; unknown levels map to none, and a missing or
                	// non-numeric priv throws and drops the device.
                	device.connectionType = Privilege.fromLevel(Integer.parseInt(element.getAttribute("priv")));
                }
                
                 
                // An empty attribute leaves the date null; disconnection and lastUpdate follow the
                // same rule.
                if(!element.getAttribute("connection").equals(""))
                {
                    device.lastSeen = dateFormat.parse(element.getAttribute("connection"));
                }
                else
                {
                    device.lastSeen = null;
                }
                    
                if(!element.getAttribute("disconnection").equals(""))
                {
                    device.lastUpdate = dateFormat.parse(element.getAttribute("disconnection"));
                }
                else
                {
                    device.lastUpdate = null;
                }
                
                
                // Nieznane typy nie są dodawane do listy
                
            	if(DeviceList.Device.isKnownType(device.label))
            	{
            		// Filtrowanie po DeviceType
            		if(deviceTypes == null)
            		{
            			// Zwracamy wszystkie
            			ret.add(device);
            		}
            		else
            		{
            			// Zwracamy TYLKO urządzenia zdefiniowane z filtrze
            			for(String dt : deviceTypes)
            			{
            				// The device is added once per matching entry, so a type listed twice
            				// adds it twice, and an empty array returns nothing.
            				if(dt.equals(device.label))
                			{
            					ret.add(device);
                			} 
            			}
            		}
            	}
                
            }
            catch(Exception e)
            {
            	// Only logged; the loop moves on to the next element.
            	e.printStackTrace();
            }
        }

        Log.d("", "Pobrano listę urządzeń. Ilość: " + ret.size());
        
        return ret;
		
	}
		
	/**
	 * Paruje urządzenie za pomocą przekazanego "trybu"
	 * @param pairMode PairMode.Hash lub PairMode.UTID
	 * @param login Login
	 * @param password Hasło
	 * @param serial Numer seryjny
	 * @param hashOrUTID Hasło parowania (PairMode.Hash) lub UTID (PairMode.UTID)
	 * @param name Nazwa kontrolera
	 * @return Wynik parowania
	 */
	public PairResult pairByMode(PairMode pairMode, String login, String password, String serial, String hashOrUTID, String name)
	{
		PairResult ret = null;
		
		// A null pairMode makes the switch throw NullPointerException, and Unknow falls to default
		// without contacting the server.
		switch(pairMode)
		{
		case Hash:
			ret = pairWithParams(login, password, serial, hashOrUTID, null, name);
			break;
			
		case UTID:
			ret = pairWithParams(login, password, serial, null, hashOrUTID, name);
			break;
		
		default:
			ret = new PairResult(false, "UNKNOW PAIR MODE");
			break;
		}
		
		return ret;
	}

}
