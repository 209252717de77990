package app.offer.sync;

import com.ralvolor.dealerapp.pro.logic.models.OfferLogixDeal;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that fills the owning OfferFetcher's dealsById, label, deals and error fields while
 * parsing. Deals are keyed by the numeric suffix of each div or em's first attribute, so fields
 * for one deal may arrive in any order.
 */
public class OfferXmlHandler extends DefaultHandler {
	public StringBuilder textBuilder;
	public final OfferFetcher owner;
	public int dealIndex;
	public String disclosureText;

	public String currentTag;
	
	public OfferXmlHandler(OfferFetcher owner){
		this.currentTag = "";
		this.textBuilder = new StringBuilder();
		this.owner = owner;
		// Replaces the owner's map on construction, so each parse starts from an empty set of
		// deals.
		this.owner.dealsById = new HashMap<Integer, OfferLogixDeal>();
		// -1 means no deal seen yet; endElement creates map entries only once this is 0 or more.
		this.dealIndex = -1;
	}
	
	@Override
	public void characters(char[] ch,int start, int length) throws SAXException {
		
		// SAX may split one text node across several calls, so text is accumulated and read only
		// in endElement.
		textBuilder.append(ch, start, length);
	}
	
	@Override
	public void endDocument() throws SAXException {
		// An empty document yields a zero-length array, not null.
		OfferLogixDeal[] tempArray = new OfferLogixDeal[this.owner.dealsById.size()];
		tempArray = (OfferLogixDeal[])this.owner.dealsById.values().toArray(tempArray);
		// copy the disclosure text to all the deals
		for(int i = 0;i < tempArray.length;i++){
			// Every deal gets the same disclosure, null if no disclosure div was seen.
			tempArray[i].disclaimer = this.disclosureText;
		}
		this.owner.deals = tempArray;
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		
		
		// Creating the entry here guarantees the get(dealIndex) calls below never return null once
		// any deal id has been parsed. Before that, a matching div would throw a
		// NullPointerException.
		if(dealIndex >= 0){	
			if(!this.owner.dealsById.containsKey(dealIndex)){
				this.owner.dealsById.put(dealIndex, new OfferLogixDeal());
			}
		}
		
		
		// Each payment element overwrites the label, so the last one wins.
		if(localName.equalsIgnoreCase("payment")){
			this.owner.label = textBuilder.toString();
		}
		
		if(localName.equalsIgnoreCase("div")){
			// The branch order and the exclusions must match startElement, or a value would be
			// stored under the id of an earlier element.
			if(currentTag.startsWith("tic-ald-lease_type_")){
				this.owner.dealsById.get(dealIndex).dealType = "lease";
				this.owner.dealsById.get(dealIndex).groupName =  textBuilder.toString();
			}else if(currentTag.startsWith("tic-ald-loan_type_")){
				this.owner.dealsById.get(dealIndex).dealType = "loan";
				this.owner.dealsById.get(dealIndex).groupName =  textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-term_")){
				this.owner.dealsById.get(dealIndex).term = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-payments_")){
				this.owner.dealsById.get(dealIndex).paymentAmount = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-purchase_") && !currentTag.startsWith("tic-ald-purchase_price_")){
				this.owner.dealsById.get(dealIndex).purchasePrice = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-upfront_")){
				this.owner.dealsById.get(dealIndex).dueAtSigning = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-total_payments_")){
				this.owner.dealsById.get(dealIndex).totalOfPayments = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-residual_") && !currentTag.startsWith("tic-ald-residual_value_")){
				this.owner.dealsById.get(dealIndex).residual = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-retail_")){
				this.owner.dealsById.get(dealIndex).retail = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-milepenalty_")){
				this.owner.dealsById.get(dealIndex).excessMileageFee = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-deposit_")){
				this.owner.dealsById.get(dealIndex).securityDeposit = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-capcostred-parameter_")){
				this.owner.dealsById.get(dealIndex).downPayment = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-disposition_")){
				this.owner.dealsById.get(dealIndex).dispositionFee = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-acquisition_")){
				this.owner.dealsById.get(dealIndex).acquisitionFee = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-purchaseopt_")){
				this.owner.dealsById.get(dealIndex).purchaseOption = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-mileage_") && !currentTag.startsWith("tic-ald-mileage_penalty_")){
				this.owner.dealsById.get(dealIndex).mileageAllowed = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-expire_date_")){
				this.owner.dealsById.get(dealIndex).offerExpires = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-resid_org_")){
				this.owner.dealsById.get(dealIndex).residOrg = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-interest_rate_")){
				this.owner.dealsById.get(dealIndex).interestRate = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-disclosure_text")){
				this.disclosureText = textBuilder.toString();
			}
			else if(currentTag.startsWith("tic-ald-error") && textBuilder.toString().equalsIgnoreCase("-1")){
				this.owner.error = true;
			}
			
		}
		else if(localName.equalsIgnoreCase("em")){
			if(currentTag.startsWith("tic-ald-prog_name_")){
				this.owner.dealsById.get(dealIndex).programName = textBuilder.toString();
			}
		}
	}
	
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		
		// Reset on every start tag, so only text after the last opened element counts. Text of a
		// parent that comes before a child is lost.
		textBuilder = new StringBuilder();
		
		if(localName.equalsIgnoreCase("div")){
			// Assumes the class-like id is the first attribute. A div with no attributes gives
			// an empty tag that matches nothing.
			currentTag = attributes.getLength() > 0 ? attributes.getValue(0) : "";
			if(currentTag.startsWith("tic-ald-lease_type_") || currentTag.startsWith("tic-ald-loan_type_")){
				
					// The id position depends on how many underscores the prefix has. For example,
					// "tic-ald-lease_type_3" splits into [tic-ald-lease, type, 3], giving 3.
					dealIndex = Integer.parseInt(currentTag.split("_")[2]);
				 
			}else if(currentTag.startsWith("tic-ald-term_")){
				
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			
			}
			else if(currentTag.startsWith("tic-ald-payments_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-purchase_") && !currentTag.startsWith("tic-ald-purchase_price_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-upfront_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-total_payments_")){
				// For example, "tic-ald-total_payments_7" gives 7 at index 2.
				dealIndex = Integer.parseInt(currentTag.split("_")[2]);
			}
			else if(currentTag.startsWith("tic-ald-residual_") && !currentTag.startsWith("tic-ald-residual_value_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-retail_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-milepenalty_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-deposit_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-capcostred-parameter_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-disposition_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-acquisition_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-purchaseopt_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-mileage_") && !currentTag.startsWith("tic-ald-mileage_penalty_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-expire_date_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[2]);
			}
			else if(currentTag.startsWith("tic-ald-purchaseopt_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[1]);
			}
			else if(currentTag.startsWith("tic-ald-resid_org_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[2]);
			}
			else if(currentTag.startsWith("tic-ald-interest_rate_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[2]);
			}
		}else if(localName.equalsIgnoreCase("em")){
			currentTag = attributes.getLength() > 0 ? attributes.getValue(0) : "";
			// The loan form must be tested before the general prog_name form, since it also starts
			// with that prefix. For example, "tic-ald-prog_name_loan_4" gives 4 at index 3.
			if(currentTag.startsWith("tic-ald-prog_name_loan_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[3]);
			}
			else if(currentTag.startsWith("tic-ald-prog_name_")){
				dealIndex = Integer.parseInt(currentTag.split("_")[2]);
			}
			
		}
	}
		
}
