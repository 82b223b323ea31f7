/*
 * Client for one controller, reached either directly over plain HTTP at localAddress or through a
 * remote HTTPS API at host; isLocal() chooses between them on each call. Public methods build a
 * URL and pass it to fetchDocument or fetchText. Those open a GET stream with Basic auth
 * (openStream) for the local path, or a POST stream that reads status headers (openPostStream) for
 * the remote path. The results are parsed as XML, semicolon-separated text or INI into the shared
 * VirtualDeviceList. loadConfig has to fill that list first, because sync and loadAttributes skip
 * any slot or register the list does not already hold. In demo mode fetchDocument opens bundled
 * asset files by name instead of making requests.
 */
package com.teldevio.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import com.teldevio.android.helpers.EncodingUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Bero implements Parcelable {
	/**
	 * Stays -1 unless the Device constructor sets it; every remote URL sends it as the id
	 * parameter.
	 */
	public long deviceId = -1;
	
	public String deviceName = "";
	public String productName = "";
	public String deviceType = "";
	
	/**
	 * Remote server name; hasHost tests it, and it prefixes every https URL and getBaseUrl.
	 */
	public String host = "";
	public String username = "";
	public String password = "";
	/**
	 * Filled by loadConfig from a single params_cfg element after URL-decoding; loadConfig resets
	 * it to null when that element is absent.
	 */
	public String paramsCfg;
	/**
	 * Names the XML attribute loadConfig reads to pick localized register names, units, formats
	 * and enum labels. login or loadDeviceInfo must therefore set it before loadConfig runs.
	 */
	String language = "";

	/**
	 * openStream sets this true on HTTP 200 and false on connect failure or timeout.
	 * openPostStream copies it from the api-device-connected header and keeps the previous value
	 * when that header is missing.
	 */
	public boolean connected = false;
	String sessionId = null;		// PHPSESSID cookie value of the php server
	
	public boolean demo = false;
	
	/**
	 * Read only by fetchDocument in demo mode to open asset files, so it must be non-null before
	 * any demo call reaches there.
	 */
	private Context context;
	
	/**
	 * A non-empty value makes isLocal() true, which switches nearly every call to direct http
	 * requests against this address.
	 */
	public String localAddress = "";
	/**
	 * Base64 Basic credential. When it is empty, openStream builds the header from username and
	 * password instead. loadAuthRoot can replace it with a value read from the controller.
	 */
	protected String authToken = "";
	
	/**
	 * Updated from the api-device-privileges header, from the config root attribute, or from the
	 * accesslevel register. loadConfig reads it to derive each register's access.
	 */
	protected Privilege privileges = Privilege.none;
	
	VirtualDeviceList devices = new VirtualDeviceList();

	/**
	 * Per-instance cookie store. The Device constructor installs it as the process-wide default so
	 * HttpURLConnection fills it, openPostStream reads PHPSESSID from it, and logout empties it.
	 */
	private CookieManager cookieManager = new CookieManager();

	/**
	 * Keeps every default and does not install cookieManager as the default handler, so cookies
	 * from remote calls go to whatever handler is current rather than to this store.
	 */
	public Bero() {
	}
	
	/**
	 * Copies the device fields one to one, including username from device.name and password from
	 * device.description. The token is built from device.password and device.token joined by a
	 * colon. NO_WRAP keeps the Base64 output on one line so it can go straight into an
	 * Authorization header. CookieHandler.setDefault is process-wide, so the instance constructed
	 * last receives the cookies of every connection.
	 */
	public Bero(DeviceList.Device device) {
		CookieHandler.setDefault(cookieManager);
		
		deviceName = device.model;
		host = device.serverAddress;
		deviceId = device.id;
		username = device.name;
		password = device.description;
		productName = device.firmware;
		deviceType = device.label;
		localAddress = device.localAddress;
		
		String auth = device.password + ":" + device.token;
		authToken = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);				
	}

	/**
	 * Chooses the source in a fixed order: in demo mode the url is an asset file name, then a GET
	 * for local calls, otherwise a POST. An ApiException is rethrown unchanged so callers still
	 * see server error codes. Parser errors, missing assets and other failures are wrapped in an
	 * ApiException that carries only the message.
	 */
	private Document fetchDocument(boolean local, String url){
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder builder = dbf.newDocumentBuilder();
			if (demo) return builder.parse(context.getAssets().open(url));
			if (local)
				return builder.parse(openStream(url));
			return builder.parse(openPostStream(url));
		} catch (ApiException e){
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ApiException(e.getMessage());
		}
	}
	
	/**
	 * params must begin with "&" because it is appended straight after cmd. For example,
	 * setRadioLevel(3, 50) on the local path requests radiocmd.cgi?slotid=3&cmd=3&data_0=50. The
	 * remote path URL-encodes that whole cgi query into the query parameter. In demo mode no
	 * request is made and the method returns true.
	 */
	private boolean sendRadioCommand(int slotId, int command, String params) {
		boolean result = true;
		if (demo == false){
			String url;
			if (isLocal())
				url = "http://" + localAddress + "/radiocmd.cgi?slotid=" + slotId + "&cmd=" + command + params;
			else
				url = "https://" + host + "/_api/api.mobile.v4.php?id=" + deviceId + "&query=" + URLEncoder.encode("radiocmd.cgi?slotid=" + slotId + "&cmd=" + command + params);
			Log.d("BeroClass", "Url:" + " " + url);
			Document document = fetchDocument(isLocal(), url);
			Element element = document.getDocumentElement();
			// Success means the root element's status attribute is exactly "ok"; any other value,
			// including a missing attribute, gives false.
			result = element.getAttribute("status").equals("ok");
		}
		return result;
	}
	
	/**
	 * Reads the whole body line by line and appends the platform line separator after each line,
	 * so the text always ends with a separator when it is non-empty. Unlike fetchDocument, it
	 * ignores demo mode. Any IOException becomes an ApiException with a fixed message.
	 */
	private String fetchText(boolean  local, String url) throws ApiException {
		try {
			InputStream stream;
			if (local)
				stream = openStream(url);
			else
				stream = openPostStream(url);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));	       
			StringBuffer buffer = new StringBuffer("");
			String read;
			
			String ls = System.getProperty("line.separator");		
	        while ((read = reader.readLine()) != null) {
	        	buffer.append(read + ls);
	        }
	        reader.close();	        
	        
	        return buffer.toString();
		} catch (IOException e){
			throw new ApiException("IOExcpetion");
		}
	}

	/**
	 * Parses lines of the form slot;seconds;tid:value;tid:value. For example, the line
	 * "5;100;temp:21" sets register temp of slot 5 to raw value "21" with an updated time of
	 * 100000 ms. A pair without a colon gives an empty value. Slots or tids that are not in the
	 * list are skipped.
	 */
	private void applyValues(String urlSuffix) throws ApiException{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("utf-8"));
		
		String url;
		if (demo)
			url = "demo_values.xml";
		else if (isLocal())
			url = "http://" + localAddress + "/" + urlSuffix;
		else
			url = "https://" + host + "/_api/api.mobile.v4.php?id=" + deviceId + "&query=" + URLEncoder.encode(urlSuffix);
		Log.d("BeroClass", "Url:" + " " + url);
		
		// The demo branch only changes the url; fetchText still opens a network stream with it.
		String content = fetchText(isLocal(), url);
		long millis = System.currentTimeMillis();
		StringTokenizer st = new StringTokenizer(content, "\n");
		while (st.hasMoreTokens()) {
			StringTokenizer values = new StringTokenizer(st.nextToken(), ";"); 
			
			// A line whose first two fields are not numeric throws NumberFormatException, which
			// ends this sync and every line after it.
			int slotId = Integer.parseInt(values.nextToken());
			long updated = Long.parseLong(values.nextToken());
			
			VirtualDevice device = devices.getDeviceById(slotId);
			if (device == null) continue;
			
			while (values.hasMoreTokens()) {
				String[] string = values.nextToken().split(":");
				String tid = string[0];
				String value = string.length > 1 ? string[1] : "";

				Register register = device.getRegisterByName(tid); 
				if (register == null)
					continue;
				// The server sends seconds, and Date works in milliseconds, hence the
				// multiplication by 1000.
				register.updated.setTime(updated*1000);
				register.setRawValue(value);
			}
		}
	}
	
	/**
	 * Only HTTP 503 is retried. count rises before each attempt, attempts one to five sleep 500 ms
	 * and loop, and a sixth 503 throws. Other non-200 codes map to fixed ApiException codes. A
	 * refused connection or a timeout clears connected and throws its own code. Malformed URL,
	 * protocol and other IO errors are printed and fall through to a generic ApiException after
	 * the loop.
	 */
	private InputStream openStream(String url) throws ApiException {
	    int count = 0;
		try {
			do {
				count++;
				HttpURLConnection urlConnection = (HttpURLConnection) (new URL(url).openConnection());
				// Limits only the connect phase to 2 seconds; no read timeout is set.
				urlConnection.setConnectTimeout(2000);
				urlConnection.setRequestProperty("Connection", "close");
				// A stored token takes priority. With an empty token the username:password pair is
				// encoded on every attempt instead.
				if (authToken.equals("")){
					String auth = username + ":" + password;	
					urlConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP));					
				}
				else
				urlConnection.setRequestProperty("Authorization", "Basic " + authToken);
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				
				urlConnection.connect();
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					connected = true;
					// The caller owns the returned stream; the connection is opened with
					// Connection: close.
					return urlConnection.getInputStream();
				}
			
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND)
					throw new ApiException(32773L);
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN)
					throw new ApiException(33024L);
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED)
					throw new ApiException(32769L);
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
					Log.e("BeroClass", "Sterownik zajęty. Próba: " + count);
					if (count > 5)
						throw new ApiException(33025L);
					// An interrupted sleep is printed and the retry still goes ahead.
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				Log.e("BeroClass", "Error status code: " + urlConnection.getResponseCode());
				throw new ApiException("Error status code: " + urlConnection.getResponseCode());
			} while (true);
		} catch (ConnectException connectException) {
			Log.e("BeroClass", "Brak połączenia z: " + url);
			connected = false;
			throw new ApiException(32774L);			
		} catch (SocketTimeoutException socketTimeoutException) {
			Log.e("BeroClass", "Brak połączenia z: " + url);
			connected = false;
			throw new ApiException(32774L);
		} catch (MalformedURLException malformedURLException) {
			malformedURLException.printStackTrace();
		} catch (ProtocolException protocolException) {
			protocolException.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached only after the malformed URL, protocol or IO catch blocks, which themselves do
		// not throw.
		connected = false;
		throw new ApiException();
	}

	
	/**
	 * Sends a POST with an empty User-Agent and no body. On HTTP 200 it records PHPSESSID from the
	 * cookie store and refreshes connected and privileges from the api-* headers. It then returns
	 * the body when api-status is "ok" or "success"; otherwise it parses api-status-code and
	 * throws it as an ApiException. A 403 maps to its own code, any other status gives a generic
	 * ApiException, and IO or protocol failures give code 28673.
	 */
	private InputStream openPostStream(String url) throws ApiException {

		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(
					url).openConnection();

			 urlConnection.setRequestProperty("User-Agent", "");
			
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoInput(true);

			urlConnection.connect();
		
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The cookie store lists every stored cookie. The last PHPSESSID found wins, and
				// sessionId keeps its old value when none is present.
				List<HttpCookie> cookies = cookieManager.getCookieStore()
						.getCookies();
				for (HttpCookie cookie : cookies) {
					if (cookie.getName().equals("PHPSESSID"))
						sessionId = cookie.getValue();
				}

				String status = urlConnection.getHeaderField("api-status");
				
				try {
					connected = urlConnection.getHeaderField("api-device-connected").equals("true");
				} catch (Exception e) {
					
				}
				
				// "unknow" is only what gets logged when the header is missing. A missing or
				// non-numeric header leaves this.privileges unchanged.
				String privileges = "unknow";
				try {
					privileges = urlConnection.getHeaderField("api-device-privileges");
					this.privileges = Privilege.fromLevel(Integer.parseInt(privileges));
				} catch (Exception e) {
					
				}
			
				Log.d("BeroClass", "API_URL status : " + status + ", Connected: " + connected + ", Privileges ("+privileges+"): " + this.privileges.toString());
				if (status.equals("ok") || status.equals("success"))
					return urlConnection.getInputStream();
				
				long error = Long.parseLong(urlConnection
						.getHeaderField("api-status-code"));
				
				Log.d("BeroClass", "API_URL error code status : " + Long.toHexString(error));
				
				// The error body is read only to log it; any failure while reading is ignored so
				// the status-code exception is still thrown.
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));	       
					StringBuffer buffer = new StringBuffer("");
					String read;
					// line end relative to the OS being run by the user
					String ls = System.getProperty("line.separator");		
			        while ((read = reader.readLine()) != null) {
			        	buffer.append(read + ls);
			        }
			        reader.close();
			        
			        Log.d("BeroClass", "Text : " + buffer.toString());
				} catch (Exception e) {
					
				}
				
				
				throw new ApiException(error);
			}
			
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN)
				throw new ApiException(33024L);
		} catch (ProtocolException e) {
			throw new ApiException(28673L);

		} catch (IOException e) {
			throw new ApiException(28673L);
		}

		throw new ApiException();
	}
	
	/**
	 * Always goes through the remote POST path and copies the body in 10240-byte chunks. Every
	 * failure, including an ApiException that carries a server code, is replaced by a generic
	 * ApiException.
	 */
	private byte[] fetchBytes(String url) throws ApiException{
		try {
			InputStream is = openPostStream(url);

	        ByteArrayOutputStream bos = new ByteArrayOutputStream();
	        byte[] data = new byte[10240];
	        int nRead;
	        while ((nRead = is.read(data)) != -1){
	          bos.write(data, 0, nRead);
	        }
	        return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		throw new ApiException();
	}

	/**
	 * Reads an INI file in which "[slot]" starts a section and key=value lines follow. Each
	 * section header clears that device's properties first, so keys missing from the file
	 * disappear from the cache. For example, "[4]" followed by "name=Hall%20light" sets property
	 * name of device 4 to "Hall light". Lines before any section, or under an unknown slot, are
	 * ignored.
	 */
	private void loadAttributes(){
		// The section pattern captures everything between the brackets. The key/value pattern
		// splits at the first "=", so a value may itself contain "=".
		final Pattern sectionPattern = Pattern.compile("\\s*\\[([^]]*)\\]\\s*");
	    final Pattern keyValuePattern = Pattern.compile("\\s*([^=]*)=(.*)");
	    
	    String url = "";
	    String section = null;
	    VirtualDevice device = null;
	    
	    // In demo mode url stays empty; the resulting failure is caught below and just printed.
	    if (demo == false){
			if (isLocal())
				url = "http://" + localAddress + "/cfg/attrs.ini";
			else
				url = "https://" + host + "/_api/api.mobile.v4.php?id=" + deviceId + "&query=" + URLEncoder.encode("/cfg/attrs.ini");
	    }		
		Log.d("BeroClass", "Url:" + " " + url);
		
		try {
			String fileText = fetchText(isLocal(), url);
			long millis = System.currentTimeMillis();
			
			BufferedReader reader = new BufferedReader(new StringReader(fileText));
			String line;
			while ((line = reader.readLine()) != null) {
				Matcher sectionMatcher = sectionPattern.matcher(line);
		        if (sectionMatcher.matches()) {
		        	section = sectionMatcher.group(1).trim();
		        	// A non-numeric section name throws NumberFormatException, which is caught
		        	// below and stops parsing for the rest of the file.
		        	device = getDevice(Integer.parseInt(section));
		        	if (device != null)
		        		device.clearProperties();
		        	continue;
		        }	
		        if (section == null || device == null) continue;
		        
		        Matcher keyValueMatcher = keyValuePattern.matcher(line);
		        if (keyValueMatcher.matches()) {
		        	String key = keyValueMatcher.group(1).trim();
		        	String value = URLDecoder.decode(keyValueMatcher.group(2).trim());
		        	device.setProperty(key, value);
		        }
		        
			}
			millis = System.currentTimeMillis() - millis;
			Log.d("BeroClass", "Parsowanie pliku attrs.ini. Czas: " + millis + " ms");	
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	public VirtualDevice getDevice(int id) {
		return devices.getDeviceById(id);
	}	
	
	/**
	 * Always uses the remote API. Both bounds are formatted as UTC "yyyy-MM-dd HH:mm:ss" and
	 * URL-encoded, and dates in the response are parsed with the same format. A row whose date
	 * does not parse is printed and skipped while the other rows are still returned.
	 */
	public ArrayList getEvents(Calendar start, Calendar stop){
		ArrayList<EventLogEntry> events = new ArrayList<EventLogEntry>();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("utc"));

		String url = "https://" + host + "/_api/api.mobile.v4.php?geteventsdisplay&desc&id=" + deviceId + "&start=" + URLEncoder.encode(sdf.format(start.getTime())) + "&stop=" + URLEncoder.encode(sdf.format(stop.getTime()));
		Log.d("BeroClass", "Url:" + " " + url);
		
		Document document = fetchDocument(false, url);		
		Element root = document.getDocumentElement();

		NodeList rows = root.getElementsByTagName("row");
		for (int i = 0; i < rows.getLength(); i++) {
			Element reg = (Element) rows.item(i);
			try {
				EventLogEntry event = new EventLogEntry();
				
				Date date = sdf.parse(reg.getAttribute("date"));
				
				event.timestamp = date.getTime();
				event.deviceName = reg.getAttribute("dn");
				event.groupName = reg.getAttribute("gn");
				event.registerName = reg.getAttribute("rn");
				event.value = reg.getAttribute("v");
				events.add(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return events;
	}	
	
	/**
	 * Joins the non-null names with commas and skips nulls. For example, {"a", null, "b"} becomes
	 * "a,b". The list goes into the URL without encoding. The caller receives the raw row nodes.
	 */
	public NodeList getFloatArchive(Calendar start, Calendar stop, String[] skeletion){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("utc"));
		StringBuilder skeletionList = new StringBuilder();
		for (int i = 0; i < skeletion.length; i++) {
			if (skeletion[i] == null)
				continue;
			if (skeletionList.length() > 0)
				skeletionList.append(",");
			skeletionList.append(skeletion[i]);
		}
		
		String url = "https://" + host + "/_api/api.mobile.v4.php?getfloatarchive&id=" + deviceId + "&list=" + skeletionList.toString() + "&start=" + URLEncoder.encode(sdf.format(start.getTime())) + "&stop=" + URLEncoder.encode(sdf.format(stop.getTime()));
		Log.d("BeroClass", "Url:" + " " + url);
		
		Document document = fetchDocument(false, url);		
		Element root = document.getDocumentElement();		
		return root.getElementsByTagName("row");		
	}
	
	/**
	 * The local path writes through setini.cgi and counts as successful only when the echoed ini
	 * value equals value. The remote path counts as successful when the cmd status is "ok". A null
	 * value is sent as empty locally and omits v remotely. A local null can never match the echoed
	 * value, so the cache is then left unchanged. The cached property is updated only on success.
	 */
	public void setAttribute(int slotId, DeviceProperty name, String value) {
		if (demo) return; 
		
		String url;
		
		boolean isLocal = isLocal();
		
		if (isLocal)		
			url = "http://" + localAddress + "/setini.cgi?file=attrs.ini&section=" + slotId + "&param=" + name.toString()  + "&value=" + URLEncoder.encode(value != null ? value : "");
		else
			url = "https://" + host + "/_api/api.mobile.v4.php" + "?setattributedevice&id=" + deviceId + "&vid=" + slotId + "&n=" + name.toString() + (value == null ? "" : ("&v=" + URLEncoder.encode(value)));
		
		Log.d("BeroClass", "Url:" + " " + url);

		Document document = fetchDocument(isLocal, url);		
		boolean status = false;
		try {
			if (isLocal) {
				Element iniFile = (Element) document.getElementsByTagName("ini").item(0);
				status = iniFile.getAttribute("value").equals(value);
			} else {
				Element element = (Element) document.getElementsByTagName("cmd").item(0);
				status = element.getAttribute("status").equals("ok");				
			}
		} catch (Exception e) {
		}
		Log.d("BeroClass", "Zapis parametru ini " + name + " = " + value + ". Status: " + status);
		
		VirtualDevice device = devices.getDeviceById(slotId);
		if (status && device != null)
			device.setProperty(name.toString(), value);
	}

	/**
	 * Plain values are always applied first, then extended values, then attributes; each step
	 * overwrites registers or properties the previous one set.
	 */
	public void sync(boolean extend, boolean prop) throws ApiException {
		applyValues("syncvalues.cgi");
		if (extend)
			applyValues("syncvalues.cgi?extended");
		if (prop)
			loadAttributes();
	}	
	
	public boolean isConnected() {
		return connected;
	}	
	
	/**
	 * Clamps the level into 0..100 before sending command 3. For example, 150 becomes 100 and -5
	 * becomes 0.
	 */
	public boolean setRadioLevel(int slotId, int value) {
		if (value < 0)
			value = 0;
		if (value > 100) 
			value = 100;
		return sendRadioCommand(slotId, 3, "&data_0=" + value);
	}	

	public boolean setRadioParams(int slotId, int rate, int power) {
		return sendRadioCommand(slotId, 5, "&data_0=" + rate + "&data_1=" + power);
	}	
	
	/**
	 * tid and value go into the URL without encoding. The remote path expects exactly one row:
	 * success "t" updates the cached register and returns true, and known errorid strings map to
	 * specific ApiException codes. Any other reply throws code 32768. The local path succeeds only
	 * when exactly one reg element has status "ok". In demo mode the method returns true without
	 * sending anything.
	 */
	public boolean setRegister(int slotId, String tid, String value) throws ApiException {
		boolean result = true;
		if (demo == false){
			boolean isLocal = isLocal();
			
			String url;
			if (isLocal)
				url = "http://" + localAddress + "/setregister.cgi?device=" + slotId + "&" + tid + "=" + value;
			else
				url = "https://" + host + "/_api/api.mobile.v4.php?setvalue&id=" + deviceId + "&vid=" + slotId + "&tid=" + tid + "&value=" + value;
			Log.d("BeroClass", "Url:" + " " + url);

			Document document = fetchDocument(isLocal, url);		
			if (!isLocal) {				
				NodeList rows = document.getElementsByTagName("row");
				if (rows.getLength() == 1){
					if (((Element) rows.item(0)).getAttribute("success").equals("t")){
						Register register = getDevice(slotId).getRegisterByName(tid);
						if (register != null){
							register.rawValue = value;
							register.setRawValue(value);
							Log.d("BeroClass", "Zapis rejestru " + register.name + " = " + value);
						} else {
							Log.d("BeroClass", "Zapis rejestru ok. Ale nie ma go na liście. " + slotId + "/" + tid + " = " + value);
						}
						return true;
					}
					
					String errorCode = ((Element) rows.item(0)).getAttribute("errorid");
					Log.d("BeroClass", "Zapis rejestru nie powodzenie: " + errorCode);
					if (errorCode.equals("out_of_range"))
						throw new ApiException(32775L);
					if (errorCode.equals("is_disabled"))
						throw new ApiException(32776L);
					if (errorCode.equals("NOT_CONNECT"))
						throw new ApiException(32771L);
					if (errorCode.equals("ACCESS_DENIED"))
						throw new ApiException(32769L);
				}

				throw new ApiException(32768L);
			}

			NodeList register = document.getElementsByTagName("reg");
			
			result = register.getLength() == 1 && ((Element) register.item(0)).getAttribute("status").equals("ok");

			if (result) {
				Register reg = getDevice(slotId).getRegisterByName(tid);
				if (reg != null){
					reg.rawValue = value;
					reg.setRawValue(value);
					Log.d("BeroClass", "Zapis rejestru " + reg.name + " = " + reg.value);
				} else {
					Log.d("BeroClass", "Zapis rejestru ok. Ale nie ma go na liście. " + slotId + "/" + tid + " = " + value);
				}
			}						
		}
		
		return result;
	}	
	
	public boolean setRadioFlag(int slotId, boolean flag) {
		return sendRadioCommand(slotId, 6, "&data_0=" + (flag ? "1" : "0"));
	}	
	
	/**
	 * Stores language even in demo mode. The remote path succeeds only when the root status is
	 * "success", which differs from the "ok" the cgi calls check.
	 */
	public boolean login(String language) {
		this.language = language;
		
		String url;
		boolean result = true;
		if (demo == false) {
			url = "https://" + host + "/_api/api.mobile.v4.php?auth&lang=" + language + MainServerApi.buildLoginParams(username, password);
			Log.d("BeroClass", "Url:" + " " + url);
			result = fetchDocument(false, url).getDocumentElement().getAttribute("status").equals("success");
		}
		return result;
	}
	
	/**
	 * A slotId of 0 or less is sent as update=0. doUpdate appends &now, and type is included only
	 * when getType is non-null. For example, slot 2, doUpdate true, type null and band 1 give
	 * ...&update=2&now&band=1. The remote path encodes that whole cgi query into the query
	 * parameter. Success means root status "ok".
	 */
	public boolean updateFirmware(String appName, String profile, int slotId, String getType, boolean doUpdate, int band) {
		boolean result = true;
		
		if (demo == false) {
			Log.d("BeroClass", "Aktualizacja slotu: " + slotId +  " Name: " + appName + ", HVer: " + profile);
			
			boolean isLocal = isLocal();
			
			String url;
			if (isLocal)
				url = "http://" + localAddress + "/updatefirmware.cgi?app_name=" + appName + "&hardwarever=" + profile + "&softwarever=1.0.0.0&update" + (slotId > 0 ? "=" + slotId : "=0")
						+ (doUpdate?"&now":"") + (getType != null ? "&type=" + getType : "") + "&band=" + band;
			else
				url = "https://" + host + "/_api/api.mobile.v4.php" + "?id=" + deviceId 
						+ "&query=" + URLEncoder.encode("updatefirmware.cgi?app_name=" + appName + "&hardwarever=" + profile + "&softwarever=1.0.0.0&update" + (slotId > 0 ? "=" + slotId : "=0")
								+ (doUpdate?"&now":"") + (getType != null ? "&type=" + getType : "") + "&band=" + band);
			
			Log.d("BeroClass", "Url:" + " " + url);
			result = fetchDocument(isLocal(), url).getDocumentElement().getAttribute("status").equals("ok");
		}
		return result;
	}
	
	/**
	 * Builds the same updatefirmware.cgi request as updateFirmware, but with the download flag
	 * instead of update/now/band.
	 */
	public boolean downloadFirmware(String name, String hVer, String getType) {
		boolean result = true;
		
		if (demo == false) {
			boolean isLocal = isLocal();
			
			String url;
			if (isLocal)
				url = "http://" + localAddress + "/updatefirmware.cgi?app_name=" + name + "&hardwarever=" + hVer + "&softwarever=1.0.0.0&download" + (getType != null ? "&type=" + getType : "");
			else
				url = "https://" + host + "/_api/api.mobile.v4.php" + "?id=" + deviceId + "&query=" + URLEncoder.encode("updatefirmware.cgi?app_name=" + name + "&hardwarever=" + hVer + "&softwarever=1.0.0.0&download" + (getType != null ? "&type=" + getType : ""));
			
			Log.d("BeroClass", "Url:" + " " + url);
			result = fetchDocument(isLocal(), url).getDocumentElement().getAttribute("status").equals("ok");
		}
		return result;
	}
	
	public VirtualDevice findDevice(int id) {
		return devices.getDevice(id);
	}
	
	/**
	 * Follows the same UTC range and row-skipping rules as getEvents. Level falls back to 0 when
	 * attribute l is not a number, and active is true only when o is exactly "t".
	 */
	public ArrayList getAlarms(Calendar start, Calendar stop) {
		ArrayList<AlarmLogEntry> alarms = new ArrayList<AlarmLogEntry>();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("utc"));

		String url = "https://" + host + "/_api/api.mobile.v4.php?getalarms&id=" + deviceId + "&start=" + URLEncoder.encode(sdf.format(start.getTime())) + "&stop=" + URLEncoder.encode(sdf.format(stop.getTime()));
		Log.d("BeroClass", "Url:" + " " + url);
		
		Document document = fetchDocument(false, url);		
		Element root = document.getDocumentElement();

		NodeList rows = root.getElementsByTagName("row");
		for (int i = 0; i < rows.getLength(); i++) {
			Element reg = (Element) rows.item(i);
			try {
				AlarmLogEntry event = new AlarmLogEntry();
				
				Date date = sdf.parse(reg.getAttribute("date"));
				
				event.timestamp = date.getTime();
				event.deviceName = reg.getAttribute("dn");
				event.registerName = reg.getAttribute("rn");
				event.value = reg.getAttribute("v");
				event.level = EncodingUtils.parseIntOrDefault(reg.getAttribute("l"), 0);
				event.active = reg.getAttribute("o").equals("t");
				
				alarms.add(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return alarms;
	}
	
	/**
	 * Always requests over local http from localAddress, whatever isLocal() returns. It reads the
	 * three registers by tid, and only device_name is URL-decoded.
	 */
	public void loadDeviceInfo(String language) {
		this.language = language;
		
		String url = "http://" + localAddress + "/getregister.cgi?device=0&device_name&device_type&accesslevel";
		Log.d("BeroClass", "Url:" + " " + url);
		
		Document document = fetchDocument(true, url);		
		Element root = document.getDocumentElement();

		NodeList registers = root.getElementsByTagName("reg");
		for (int i = 0; i < registers.getLength(); i++) {
			Element reg = (Element) registers.item(i);
			if (reg.getAttribute("tid").equals("device_name")){
				deviceName = URLDecoder.decode(reg.getAttribute("v"));
			} 
			if (reg.getAttribute("tid").equals("device_type")){
				deviceType = reg.getAttribute("v");
			}
			if (reg.getAttribute("tid").equals("accesslevel")){
				privileges = Privilege.fromCode(reg.getAttribute("v"));
				Log.d("BeroClass", reg.getAttribute("v"));
			}
		}
	}
	
	/**
	 * True once any remote response carried a PHPSESSID cookie into this instance's store, until
	 * logout resets it.
	 */
	public boolean hasSession() {
		return sessionId != null;
	}

	/**
	 * Command 4 sends data_0 as 1 when sleep is true and 2 otherwise, always with data_1=0.
	 */
	public boolean setRadioMode(int slotId, boolean sleep) {
		return sendRadioCommand(slotId, 4, "&data_0=" + (sleep ? "1" : "2") + "&data_1=0");
	}

	public String getBaseUrl() {
		return "https://" + host;
	}
	
	public Document getUserData(int id) {
		String url = "https://" + host + "/_api/api.mobile.v4.php?getuserdata&id=" + deviceId + "&udid=" + id;
		Log.d("BeroClass", "Url:" + " " + url);
		
		return fetchDocument(false, url);
	}

	public boolean setDeviceName(String name) throws ApiException{
		// The name is URL-encoded and limited to 32 by the helper before it is written to register
		// device_name on slot 0. That value is then stored URL-encoded in the cache.
		return setRegister(0, "device_name", EncodingUtils.urlEncodeToLength(name, 32));
	}

	public int getDeviceCount() {
		return devices.getDeviceCount();
	}
	
	public ArrayList getUserDataList(String type) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("utc"));
		
		ArrayList<Event> events = new ArrayList<Event>();
		
		String url = "https://" + host + "/_api/api.mobile.v4.php?getuserdatalist&id=" + deviceId + "&type=" + type;
		Log.d("BeroClass", "Url:" + " " + url);
		
		Document document = fetchDocument(false, url);		
		Element root = document.getDocumentElement();
		
		NodeList rows = root.getElementsByTagName("row");
		for (int i = 0; i < rows.getLength(); i++) {
			Element reg = (Element) rows.item(i);
			try {
				Event event = new Event();
				event.code = Integer.parseInt(reg.getAttribute("id"));

				Date date = sdf.parse(reg.getAttribute("date"));
				event.date = date;
				
				event.message = reg.getAttribute("label");
				
				events.add(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return events;
	}

	/**
	 * On the remote path the cgi query is appended without encoding. Success is read from the
	 * status attribute of the first status element and must be "ok".
	 */
	public boolean unbond(int slotId) {
		boolean result = true;
		if (demo == false){
			boolean isLocal = isLocal();
			
			String url;
			if (isLocal)
				url = "http://" + localAddress + "/rfunbonding.cgi?slotid=" + slotId;
			else
				url = "https://" + host + "/_api/api.mobile.v4.php?id=" + deviceId + "&query=rfunbonding.cgi?slotid=" + slotId;
			
			Log.d("BeroClass", "Url:" + " " + url);
			Element status = (Element) (fetchDocument(isLocal(), url).getDocumentElement().getElementsByTagName("status")).item(0);
			String succes = status.getAttribute("status");
			result = succes.equals("ok");
		}
		
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * BitmapFactory returns null, not an exception, when the fetched bytes are not a decodable
	 * image.
	 */
	public Bitmap getUserImage(String name) throws ApiException {
		String url = "https://" + host + "/_api/api.mobile.v4.php?getuserdataimage&id=" + deviceId + "&src=" + name;
		Log.d("BeroClass", "Url:" + " " + url);
		
		byte[] bytes = fetchBytes(url);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public boolean isLocal() {
		return !localAddress.isEmpty();
	}

	/**
	 * Success here is the status "init", meaning bonding was started. Its outcome is polled later
	 * through getRfBondingStatus.
	 */
	public boolean bond(int slotId) {
		boolean result = true;
		if (demo == false){
			boolean isLocal = isLocal();
			String url;
			if (isLocal)
				url = "http://" + localAddress + "/rfbonding.cgi?slotid=" + slotId;
			else
				url = "https://" + host + "/_api/api.mobile.v4.php?id=" + deviceId + "&query=rfbonding.cgi?slotid=" + slotId;
			
			Log.d("BeroClass", "Url:" + " " + url);
			Element status = (Element) (fetchDocument(isLocal(), url).getDocumentElement().getElementsByTagName("status")).item(0);
			String succes = status.getAttribute("status");
			result = succes.equals("init");
		}
		
		return result;
	}

	public Document getDocument(String url) {
		boolean isLocal = isLocal();
		if (isLocal)
			url = "http://" + localAddress + "/" + url;
		else
			url = "https://" + host + "/_api/api.mobile.v4.php?id=" + deviceId + "&query=" + URLEncoder.encode(url);
		
		Log.d("BeroClass", "Url:" + " " + url);
		
		return fetchDocument(isLocal, url);
	}

	public boolean hasHost() {
		return !host.isEmpty();
	}

	/**
	 * Asks the remote API for four registers and stores the URL-decoded v of the first reg that
	 * has one as authToken, returning true. It returns false when no reg carries v.
	 */
	public boolean loadAuthRoot() {
		
		String url = "https://" + host + "/_api/api.mobile.v4.php?id=" + deviceId + "&query=" + URLEncoder.encode("getregister.cgi?device=0&auth_root&auth_admin&auth_user&eth_ip_ro");
		Log.d("BeroClass", "Url:" + " " + url);
		
		Document document = fetchDocument(false, url);		
		Element root = document.getDocumentElement();

		NodeList registers = root.getElementsByTagName("reg");
		for (int i = 0; i < registers.getLength(); i++) {
			Element reg = (Element) registers.item(i);
			if (reg.hasAttribute("v")){
				authToken = URLDecoder.decode(reg.getAttribute("v"));
				Log.d("BeroClass", "TID: " + reg.getAttribute("tid"));
				return true;
			}
		}

		return false;
	}	

	/**
	 * Clears every cookie in this instance's store, not only PHPSESSID.
	 */
	public void logout() {
		cookieManager.getCookieStore().removeAll();
		sessionId = null;
	}
	
	/**
	 * Rebuilds the device list from scratch. It first maps each device element's idt to its
	 * register nodes, then gives every vdev fresh Register objects built from the entry matching
	 * its idt, so several slots can share one template. Privileges must be settled before the
	 * registers are built because access derives from them. Demo mode forces owner, the remote
	 * path reads the root attribute, and the local path keeps whatever loadDeviceInfo set.
	 */
	public void loadConfig() {
		HashMap<String, NodeList> map = new HashMap<String, NodeList>();
		
		String url;
		devices.clearDevices();
		
		if (demo) {
			url = "demo_config.xml";
			privileges = Privilege.owner;
		} else if (isLocal())
			url = "http://" + localAddress + "/config/hardware.xml";
		else 
			url = "https://" + host + "/_api/api.mobile.v4.php?getconfig&id=" + deviceId;

		Log.d("BeroClass", "Url:" + " " + url);
		Document document = fetchDocument(isLocal(), url);		
		long millis = System.currentTimeMillis();
		
		Element root = document.getDocumentElement();
		
		if (demo == false && isLocal() == false)
			privileges = Privilege.fromLevel(Integer.parseInt(root.getAttribute("privileges")));
		
		Log.d("BeroClass", "Uprawnienia do urządzenia: " + privileges);

		NodeList deviceList = root.getElementsByTagName("device");
		for (int i = 0; i < deviceList.getLength(); i++) {
			Element device = (Element) deviceList.item(i);			
			NodeList registers = device.getElementsByTagName("register");					
			map.put(device.getAttribute("idt"), registers);			
		}
		
		NodeList vdevList = root.getElementsByTagName("vdev");
		for (int i = 0; i < vdevList.getLength(); i++) {
			Element vdev = (Element) vdevList.item(i);			
			int id = Integer.parseInt(vdev.getAttribute("vid"));
			
			VirtualDevice device = devices.getDeviceById(id);
			
			// The list was cleared above, so a match here comes only from a vid repeated in the
			// same file, and its registers are then added a second time.
			if (device == null) {
				device = new VirtualDevice();
				device.deviceId = id;
				devices.addDevice(device);
			}
			
			device.name = vdev.getAttribute("type");
			
			String idt = vdev.getAttribute("idt");
			NodeList registers = map.get(idt);	
			if (registers != null) {
				for (int k = 0; k < registers.getLength(); k++) {
					Element regElement = (Element) registers.item(k);
					Register reg = new Register();
					reg.device = device;
					reg.tid = regElement.getAttribute("tid");
					reg.type = regElement.getAttribute("type");
					reg.description = regElement.getAttribute("api");

					// Access comes from the register's priv attribute combined with the current
					// privileges; only write access makes the register editable.
					reg.access = Permission.fromValueForAccess(regElement.getAttribute("priv"), privileges);
					reg.editable = reg.access == Permission.write;
					
					// Each localized child is read only when exactly one exists. The attribute
					// named by language gives "" when missing.
					if (regElement.getElementsByTagName("name").getLength() == 1)
						reg.name = ((Element) regElement.getElementsByTagName("name").item(0)).getAttribute(language);
					if (regElement.getElementsByTagName("unit").getLength() == 1)
						reg.unit = ((Element) regElement.getElementsByTagName("unit").item(0)).getAttribute(language);
					if (regElement.getElementsByTagName("jformat").getLength() == 1)
						reg.format = ((Element) regElement.getElementsByTagName("jformat").item(0)).getAttribute(language);
					if (regElement.getElementsByTagName("values").getLength() == 1){
						Element values = (Element) regElement.getElementsByTagName("values").item(0);
						reg.minValue = values.getAttribute("min");
						reg.maxValue = values.getAttribute("max");
						reg.step = values.getAttribute("step");
						reg.defaultValue = values.getAttribute("default");
						
						// Each val element maps its id to the label in the current language.
						NodeList vals = values.getElementsByTagName("val");
						for (int j = 0; j < vals.getLength(); j++) {
							String id2 = ((Element) vals.item(j)).getAttribute("id");
							String currentLabel = ((Element) vals.item(j)).getAttribute(language);
							reg.putEnumValue(id2, currentLabel);
						}
					}					
					device.addRegister(reg);
				}
			}
			else
				Log.e("BeroClass", "Brak informacji o urządzeniu IDT = " + idt);
		}

		// Zapisanie paramsCfg
		paramsCfg = null;
		// paramsCfg is decoded only when exactly one params_cfg element exists; otherwise it stays
		// null.
		NodeList nodes = root.getElementsByTagName("params_cfg");
		if (nodes.getLength() == 1)
			if (nodes.item(0) != null)
				paramsCfg = URLDecoder.decode(nodes.item(0).getTextContent());
		
		
		millis = System.currentTimeMillis() - millis;
		Log.d("BeroClass", "Parsowanie konfiguracji. Czas: " + millis + " ms");		
	}

	/**
	 * Applies only the plain values, skipping the extended values and attributes.
	 */
	public void refresh() throws ApiException {
		sync(false, false);
	}

	public Document getSchema(){
		String url = "https://" + host + "/_api/api.mobile.v4.php?get_schema&id=" + deviceId;
		Log.d("BeroClass", "Url:" + " " + url);
		
		return fetchDocument(false, url);	
	}

	/**
	 * The entry with id 0 is never added and only supplies unixTime. Optional numeric attributes
	 * are parsed only when present, and an empty sn becomes "<no sn>". In demo mode the list stays
	 * empty.
	 */
	public EntryList getDeviceList(){
		EntryList result = new EntryList();
		
		if (demo == false){
			boolean isLocal = isLocal();
			
			String url;
			if (isLocal)
				url = "http://" + localAddress + "/getdevices.cgi?extended";
			else
				url = "https://" + host + "/_api/api.mobile.v4.php?id=" + deviceId + "&query=getdevices.cgi?extended";
			
			Log.d("BeroClass", "Url:" + " " + url);
			
			NodeList nodes = fetchDocument(isLocal(), url).getDocumentElement().getElementsByTagName("dev");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				DeviceEntry entry = new  DeviceEntry();
				
				entry.id = Integer.parseInt(element.getAttribute("id"));
				if (entry.id == 0)
					result.unixTime = Integer.parseInt(element.getAttribute("unixtime")); 
				entry.type = element.getAttribute("type");
				if (element.hasAttribute("sn"))
					entry.serial = element.getAttribute("sn").isEmpty() ? "<no sn>" : element.getAttribute("sn");
				if (element.hasAttribute("bat"))
					entry.battery = Integer.parseInt(element.getAttribute("bat"));
				if (element.hasAttribute("sig"))
					entry.signal = Integer.parseInt(element.getAttribute("sig"));
				if (element.hasAttribute("update"))
					entry.update = Integer.parseInt(element.getAttribute("update"));
				if (element.hasAttribute("rs"))
					entry.rs = Integer.parseInt(element.getAttribute("rs"));
				if (element.hasAttribute("snr"))
					entry.snr = Integer.parseInt(element.getAttribute("snr"));
				if (element.hasAttribute("p"))
					entry.power = Integer.parseInt(element.getAttribute("p"));
				if (element.hasAttribute("c"))
					entry.channel = Integer.parseInt(element.getAttribute("c"));
				if (element.hasAttribute("boot"))
					entry.boot = Integer.parseInt(element.getAttribute("boot"));
				
				// Copies the parsed fields into the alias fields of the entry: slot id and address
				// from id, boot version and hardware type from boot, last seen from update, and
				// rssi from rs.
				entry.slotId = entry.address = entry.id; entry.deviceType = entry.type; entry.bootVersion = entry.hardwareType = entry.boot; entry.lastSeen = entry.update; entry.rssi = entry.rs;
				entry.device = getDevice(entry.id);
				
				if (entry.id > 0)
					result.addEntry(entry);
			}
		}
		
		return result;
	}
	
	/**
	 * Leaves the result at its defaults in demo mode or unless exactly one radio_cmd element is
	 * returned. A status text that names no CommandStatusCode constant makes valueOf throw
	 * IllegalArgumentException.
	 */
	public RadioCommandStatus getRadioStatus() {
		RadioCommandStatus result = new RadioCommandStatus();
		if (demo == false){
			boolean isLocal = isLocal();
			
			String url;
			if (isLocal)
				url = "http://" + localAddress + "/radiocmd.cgi?status";
			else
				url = "https://" + host + "/_api/api.mobile.v4.php?id=" + deviceId + "&query=radiocmd.cgi?status";
			
			Log.d("BeroClass", "Url:" + " " + url);
			
			NodeList nodes = fetchDocument(isLocal(), url).getDocumentElement().getElementsByTagName("radio_cmd");
			
			if (nodes.getLength() == 1) {
				Element element = (Element) nodes.item(0);
				result.state = CommandStatusCode.valueOf(element.getAttribute("status"));
				if (element.hasAttribute("slotid"))
					result.slotId = Integer.parseInt(element.getAttribute("slotid"));
				if (element.hasAttribute("cmd"))
					result.command = Integer.parseInt(element.getAttribute("cmd"));
				if (element.hasAttribute("data_0"))
					result.data0 = Integer.parseInt(element.getAttribute("data_0"));
				if (element.hasAttribute("data_1"))
					result.data1 = Integer.parseInt(element.getAttribute("data_1"));
				if (element.hasAttribute("time"))
					result.timeout = Integer.parseInt(element.getAttribute("time"));
			}
		}
		
		return result;
	}

	/**
	 * Maps the update status text to a state: wait, init, update_process and wait_for_node mean
	 * Wait, ok and done mean Success, and everything else means Error. The raw text stays in text,
	 * and slotId is -1 when the attribute is absent.
	 */
	public UpdateInfo getFirmwareStatus() {
		UpdateInfo result = new UpdateInfo();
		if (demo == false){
			boolean isLocal = isLocal();
			
			String url;
			if (isLocal)
				url = "http://" + localAddress + "/updatefirmware.cgi?status";
			else
				url = "https://" + host + "/_api/api.mobile.v4.php?id=" + deviceId + "&query=" + URLEncoder.encode("updatefirmware.cgi?status");
			
			Log.d("BeroClass", "Url:" + " " + url);
			
			NodeList nodes = fetchDocument(isLocal(), url).getDocumentElement().getElementsByTagName("update");
			
			if (nodes.getLength() == 1) {
				Element element = (Element) nodes.item(0);
				result.text = element.getAttribute("status");
				
				if (element.hasAttribute("progress"))
					result.progress = Integer.parseInt(element.getAttribute("progress"));
				
				if (result.text.equals("wait")		|| 
					result.text.equals("init") 		||
					result.text.equals("update_process") ||
					result.text.equals("wait_for_node"))
					result.state = UpdateState.Wait;
				else if (result.text.equals("ok") || result.text.equals("done"))
					result.state = UpdateState.Success;
				else
					result.state = UpdateState.Error;
				
				if (element.hasAttribute("slotid"))
					result.slotId = Integer.parseInt(element.getAttribute("slotid"));
				else
					result.slotId = -1;
			}
		}
		
		return result;
	}

	/**
	 * Maps wait and init to Wait, ok to Success and error_wrong_slotid to ErrorSlotId; any other
	 * text is Error. time is copied as the raw string.
	 */
	public CommandStatus getRfBondingStatus() {
		CommandStatus result = new CommandStatus();
		if (demo == false){
			boolean isLocal = isLocal();
			
			String url;
			if (isLocal)
				url = "http://" + localAddress + "/rfbonding.cgi?status";
			else
				url = "https://" + host + "/_api/api.mobile.v4.php?id=" + deviceId + "&query=rfbonding.cgi?status";
			
			Log.d("BeroClass", "Url:" + " " + url);
			
			NodeList nodes = fetchDocument(isLocal(), url).getDocumentElement().getElementsByTagName("status");
			
			if (nodes.getLength() == 1) {
				String text = ((Element) nodes.item(0)).getAttribute("status");
				if (text.equals("wait") ||
					text.equals("init"))
					result.state = CommandState.Wait;
				else if (text.equals("ok"))
					result.state = CommandState.Success;
				else if (text.equals("error_wrong_slotid"))
					result.state = CommandState.ErrorSlotId;
				else
					result.state = CommandState.Error;
				
				result.time = ((Element) nodes.item(0)).getAttribute("time");
			}
		}
		
		return result;
	}

	@Override
	public void writeToParcel(Parcel parcel, int arg) {
		parcel.writeLong(deviceId);
		parcel.writeByte((byte) (connected ? 1 : 0));
		parcel.writeByte((byte) (demo ? 1 : 0));
		parcel.writeString(localAddress);
		parcel.writeString(authToken);
		parcel.writeString(username);
		parcel.writeString(password);
		parcel.writeString(language);
		parcel.writeString(deviceName);
		parcel.writeString(productName);
		parcel.writeString(host);
		parcel.writeString(sessionId);
		parcel.writeInt(privileges.getLevel());
		parcel.writeParcelable(devices, arg);
	}

	/**
	 * Rebuilds instances from the fields written in writeToParcel, in that order.
	 */
	public static final Parcelable.Creator CREATOR = new BeroCreator();

}
