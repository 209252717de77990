package app.offer.sync;

import com.ralvolor.dealerapp.pro.logic.models.OfferLogixDeal;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Fetches and parses offer XML in the constructor. Results are left in public fields, and a
 * failure only prints a stack trace, leaving deals possibly null.
 */
public class OfferFetcher {
	
	public String url;
	public String label;
	public OfferLogixDeal[] deals;
	public boolean error;
	public HashMap<Integer, OfferLogixDeal> dealsById;
	
 
	/**
	 * Runs network I/O synchronously, so it must not be called on the UI thread.
	 */
	public OfferFetcher(String url,boolean needsTagWrapper){
		this.url = url;
		this.error = false;
		try {
			URL Url = new URL(this.url);
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// the handler reads localName, which only a namespace-aware parser fills in
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr;
			
			
			xr = sp.getXMLReader();
			// external entities resolve to nothing
			xr.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			
			OfferXmlHandler xmlHandler = new OfferXmlHandler(this);
			
			xr.setContentHandler(xmlHandler);
			
			InputSource is;
			
			// Wraps the response in a single root element so that a body with several top-level
			// elements parses as one document. Line breaks are dropped when the lines are joined.
			if(needsTagWrapper){
                BufferedReader in = new BufferedReader(new InputStreamReader(Url.openStream()));
                String line;
                StringBuilder xmlResponse = new StringBuilder();
                String str;
                xmlResponse.append("<tag>");
                while ((line = in.readLine()) != null) {
                        xmlResponse.append(line);
                }
                xmlResponse.append("</tag>");
                str = xmlResponse.toString();
                // getBytes uses the platform charset, while the reader above decodes with the
                // default charset too, so both sides match on the same device.
                ByteArrayInputStream bais = new ByteArrayInputStream(str.getBytes());
                is = new InputSource(bais);
			}else{
				is = new InputSource(Url.openStream());
			}
			
			xr.parse(is);
		} catch (SAXException e){
			e.printStackTrace();
			
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
}
