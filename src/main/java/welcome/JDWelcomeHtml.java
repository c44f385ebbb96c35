/*
 * Produces the HTML for the application's welcome page. The static welcome.html resource is read
 * as text and followed by a generated section. That section holds a header table with logo,
 * software name and version, the licensed apps, the license holder and validity period, and any
 * queued messages. A single static instance serves class-relative resource lookups. A static
 * message list is shared by every caller until it is cleared.
 */
package welcome;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jdloginmanager.JDAppInfo;

public class JDWelcomeHtml {
	/**
	 * Shared instance used only to reach this class for resource lookups from static methods.
	 */
	static JDWelcomeHtml welcome = new JDWelcomeHtml();
	/**
	 * Static, so messages added anywhere accumulate across page builds until clearMsggs is called.
	 */
	static List<String> messages = new ArrayList<String>();

	
	public static String getHtml() {
		welcome.getResourcePath("logo.png");
	    // A relative name resolves against this class's package, so welcome.html must sit beside
	    // the class on the classpath.
	    InputStream is = welcome.getClass().getResourceAsStream("welcome.html");
	    if(is!=null) {
	    	// The generated part is appended after the file's text; when the resource is missing,
	    	// an empty string is returned and nothing is generated.
	    	return (readFileAsString(is))+getGeneratedHtml();
	    }else {
		    System.err.println("Couldn't find file");
		    return "";
	    }
	}
	
	public static void addMessage(String message) {
		messages.add(message);
	}
	/**
	 * Although an instance method, it clears the static list shared by all callers.
	 */
	public void clearMsggs() {
		messages.clear();
	}
	
	public static String getGeneratedHtml() {
		
		List<String> apps = JDAppInfo.getLic().getApps();
		StringBuilder res = new StringBuilder(10000);
		res.append("<table class=\"headtable\">");
		
		res.append("<tr>");
		res.append("<td><img src=\"");
		res.append(welcome.getResourcePath("logo.png"));
		res.append("\" ");
		res.append("alt=\"logo\"/></td>");
		res.append("<td><h1>");
		res.append(JDAppInfo.getSwVersion().getName());
		res.append("</h1></td>");
	   	res.append("<td><h1>Verze<br>");
		res.append(JDAppInfo.getSwVersion().getVersion());
	   	res.append("<br>");
		res.append(JDAppInfo.getSwVersion().getInfo());
		res.append("</h1></td>");
		res.append("</tr></table><br>");
		res.append("<H1>Podporovaná zařízení</H1><table class=\"datatable\">");
		for (String string : apps) {
			res.append("<tr><td>"+string+"</td></tr>");
		}
		res.append("</table>");
		res.append("<br><H1>Licence</H1><table class=\"datatable\">");
		
		res.append("<tr><td>");
		res.append("Uživatel:</td>");
		res.append("<td>");
		res.append(JDAppInfo.getLic().getName()+" "+JDAppInfo.getLic().getSurname());
		res.append("</td>");
		res.append("</td></tr>");
		
		res.append("<tr><td>");
		res.append("Start platnosti:");
		res.append("</td>");
		res.append("<td>");
		res.append(JDAppInfo.getLic().getLicenseStart());
		res.append("</td>");
		res.append("</td></tr>");
		res.append("<tr><td>");
		res.append("Konec platnosti:");
		res.append("</td>");
		res.append("<td>");
		// Time-unlimited licenses show "-" in place of an end date.
		if (JDAppInfo.getLic().isTimeUnlimited()) {
			res.append("-");
		}else {
			res.append(JDAppInfo.getLic().getLicenseEnd());
		}
		res.append("</td>");
		res.append("<td>");
		
		res.append("</table>");
		
		// The messages table is emitted only when at least one message was added; each message
		// becomes one row.
		if (messages.size()>0) {
			res.append("<br><H1>Zprávy</H1><table class=\"datatable\">");
			for (String msg : messages) {
				res.append("<tr><td>");
				res.append(msg);
				res.append("</td>");
			}	
			res.append("</table>");
		}
		res.append("</body></html>");
		return res.toString();
		
	}
	
	
	public InputStream getHtmlAsInputStream() {
		return welcome.getClass().getResourceAsStream("welcome.html");
	}
	
	/**
	 * Returns the resource's URL as text, resolved relative to this class's package, for use as an
	 * img src.
	 */
	public String getResourcePath(String res) {
		return welcome.getClass().getResource(res).toString();
	}
	
	private static String readFileAsString(InputStream is) {
		
		try {
			// No charset is given, so the file is decoded with the platform's default charset.
			InputStreamReader sr = new InputStreamReader(is);
		    BufferedReader br = new BufferedReader(sr);
		    StringBuilder buff=new  StringBuilder(10000);
		    char[] b= new char[100];
		    int numRead=0;
		    // Reads in 100-character chunks and copies only numRead characters, since the last
		    // read may fill the buffer partly.
		    while ((numRead = br.read(b)) != -1) {
		        for (int i=0;i<numRead;i++) {
		        	buff.append(b[i]);
		        }
		    }	  
		    is.close();
		    return buff.toString();
		}catch(Exception e){
			
			return "";
		}
		
		
	}

	public static void main(String[] args) {
		JDWelcomeHtml w = new JDWelcomeHtml();

		System.out.println(w.getResourcePath("logo.png"));
		
	}

	
}
