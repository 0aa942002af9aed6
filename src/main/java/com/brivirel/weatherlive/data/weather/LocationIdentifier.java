/*
 * Immutable value that identifies a location by provider location id, post code or coordinates,
 * with optional city, admin area and country names. Every shorter constructor passes on to the
 * seven-argument one. It fills missing strings and coordinates with null and a missing id with -1,
 * which LocationFeedSql.haveLocationFeed treats as no provider id. parseSearchData turns an XML
 * search response into a list of these values.
 */
package com.brivirel.weatherlive.data.weather;

import com.brivirel.xml.XNode;
import com.brivirel.xml.XPath;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class LocationIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds -1 when no provider id is known.
	 */
	public final long locationId;
	public final String postCode;
	/**
	 * Boxed, so an absent coordinate is null rather than 0.
	 */
	public final Double latitude;
	public final Double longitude;
	public final String city;
	public final String adminArea;
	public final String country;

	public LocationIdentifier(long locationId) {
		this(locationId, null, null, null, null, null, null);
	}

	public LocationIdentifier(long locationId, String city, String adminArea, String country) {
		this(locationId, null, null, null, city, adminArea, country);
	}

	public LocationIdentifier(String postCode) {
		this(-1, postCode, null, null, null, null, null);
	}

	public LocationIdentifier(String postCode, String city, String adminArea, String country) {
		this(-1, postCode, null, null, city, adminArea, country);
	}

	public LocationIdentifier(Double latitude, Double longitude) {
		this(-1, null, latitude, longitude, null, null, null);
	}

	public LocationIdentifier(long locationId, String postCode, Double latitude, Double longitude) {
		this(locationId, postCode, latitude, longitude, null, null, null);
	}

	public LocationIdentifier(Double latitude, Double longitude, String city, String adminArea, String country) {
		this(-1, null, latitude, longitude, city, adminArea, country);
	}

	public LocationIdentifier(long locationId, String postCode, Double latitude, Double longitude, String city, String adminArea, String country) {
		this.locationId = locationId;
		this.postCode = postCode;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.adminArea = adminArea;
		this.country = country;
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder("LocationIdentifier");
		b.append("{");
		b.append("locationId:").append(this.locationId).append(", ");
		b.append("postCode:").append(this.postCode).append(", ");
		b.append("latitude:").append(this.latitude).append(", ");
		b.append("longitude:").append(this.longitude).append(", ");
		b.append("city:").append(this.city).append(", ");
		b.append("adminArea:").append(this.adminArea).append(", ");
		b.append("country:").append(this.country);
		b.append("}");
		return b.toString();
	}

	/**
	 * Content without the closing adc_database tag is rejected before parsing, so a cut-off
	 * response fails with SAXException instead of giving a partial list. Only location children of
	 * adc_database/citylist are kept, in document order.
	 */
	public static ArrayList<LocationIdentifier> parseSearchData(String content) throws ParserConfigurationException, SAXException, IOException, ParseException {

		if (!content.contains("</adc_database>")) {
			throw new SAXException("Broken XML");
		}
		ArrayList<LocationIdentifier> ret = new ArrayList<LocationIdentifier>();
		XPath xpath = new XPath(content);
		List<XNode> nodes = XPath.getXPathNodes(xpath.getRoot(), "adc_database/citylist/*");
		for (XNode n : nodes) {
			if (n.getName().equals("location")) {
				String city = n.getAttribute("city", null);
				String country = n.getAttribute("country", null);
				String adminArea = n.getAttribute("adminArea", null);
				String sid = n.getAttribute("location", null);
				long id = -1;
				String postalCode = null;
				// A location attribute that contains postalCode is kept whole as the post code and
				// leaves id at -1. Any other value loses its first seven characters and the rest
				// is parsed as the id, which throws NumberFormatException if it is not numeric.
				if (sid.contains("postalCode")) {
					postalCode = sid;
				} else {
					id = Long.parseLong(sid.substring(7));
				}
				LocationIdentifier loc = new LocationIdentifier(id, postalCode, null, null, city, adminArea, country);
				ret.add(loc);
			}
		}
		return ret;
	}

}
