/*
 * Searches locations through the FORECA search endpoint and turns its XML reply into locations.
 * search fills the configured URL template with the encoded query and language, and parseSearchXml
 * fetches it, walks the result nodes and maps each one through a shared mapper.
 */
package com.brivirel.weatherlive.data.location.geocoding;

import com.brivirel.weatherlive.LocationProvider;
import com.brivirel.weatherlive.config.Language;
import com.brivirel.weatherlive.data.ForecastProvider;
import com.brivirel.weatherlive.data.SearchType;
import com.brivirel.weatherlive.data.weather.LocationMapper;
import com.brivirel.weatherlive.data.weather.WeatherLocation;
import com.brivirel.weatherlive.net.NetworkClient;
import com.brivirel.xml.XNode;
import com.brivirel.xml.XPath;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

class ForecaSearchProvider implements DirectSearchProvider {

    /**
     * Static, so every instance shares one mapper.
     */
    private static final LocationMapper forecaParser = new LocationMapper();
    private LocationProvider settings;

    ForecaSearchProvider() {
        this.settings = LocationProvider.getInstance();
    }

    private List<WeatherLocation> parseSearchXml(Language language, String url) throws Exception {
        Response response = NetworkClient.getInstance().getResponse(url);

        List<WeatherLocation> result = new ArrayList<>();

        XPath parser = new XPath(response.body().string());
        // Only direct children of searchresults are visited; a child with any name other than loc
        // is ignored.
        List<XNode> params = XPath.getXPathNodes(parser.getRoot(), "xml/searchresults/*");

        for (XNode param : params) {
            if (param.getName().equals("loc")) {
                result.add(forecaParser.parse(language, param));
            }
        }

        return result;
    }

    @Override
    public List<WeatherLocation> search(Language language, String query) throws Exception {
        // The template comes from the FORECA entry for DIRECT search; URLEncoder turns a space
        // into +, e.g. New York becomes New+York, and %lang% takes localeName rather than
        // languageTag.
        return parseSearchXml(language, settings.findProvider(SearchType.DIRECT, ForecastProvider.FORECA).getUrl()
                .replace("%query%", URLEncoder.encode(query, "utf-8"))
                .replace("%lang%", language.localeName));
    }
}
