package oracle.stellent.wcm.server.request.utils;

import oracle.stellent.ridc.model.DataObject;
import oracle.stellent.ridc.model.DataResultSet;
import oracle.stellent.ridc.model.impl.DataResultSetRow;

public class SiteRequestUtils {
	

	/**
	 *  this will return the datarow of the markup that matches the position and
	 * order.
	 * 
	 * Postbody markup will always return the same row regardless of order passed in.
	 * 
	 * @param markup
	 * @param position
	 * @param order
	 * @return the matching row, or null if none matches
	 */
	public static DataResultSetRow getRowMatchingOrder(DataResultSet markup,
			String position, int order) {
		DataResultSetRow row = null;

		/** look up in the resultset to see if a row with this position and order is stored in there.
		 */
		if(markup != null && position != null){
			// Scans rows in result-set order and keeps the first whose position and order both
			// match; a null markup or position returns null.
			for (DataObject r : markup.getRows()) {
				String rowPosition = r.get("position");
				
				if (position.equals(rowPosition)) {
				
					//just return the postbody one
					if("post".equals(position)){
						// For "post" the order is never read, so the first post row is returned
						// whatever order was passed.
						row = (DataResultSetRow) r;
						return row;
					}

					int rowOrder = r.getInteger("order");
					if (order == rowOrder) {
						row = (DataResultSetRow) r;
						break;
					}
				}
			}
		}

		return row;

	}
}
