// Stand-in for the servers the app talks to (weather feed by location id, location search by text and by coordinates, GeoIP, report upload, server time, remote settings, moon phases): one HTTP server on this machine that works out each answer from the request and the data folder.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.lang.Math.*;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Usage: java FeedServer.java PORT DATA_DIR. Listens on the loopback interface only. Each request is
 * routed by the last segment of its path, so the app's URL settings may use any prefix:
 * feed, location, myip, report, confirmReport, notIdenticalLocations, setWeatherState, reports (what was
 * uploaded, decoded), any path with a JSON body (tokenSettings, location submits),
 * utc_now.php / now, *.json (remote settings), *.csv (moon phases).
 */
public class FeedServer {

    static final class Place {
        final String id, city, region, country;
        final double lat, lon, tide, wind, seed;
        final ZoneId zone;
        final double[] mean, range, wet;

        Place(String[] f) {
            id = f[0].trim(); city = f[1].trim(); region = f[2].trim(); country = f[3].trim();
            lat = Double.parseDouble(f[4].trim()); lon = Double.parseDouble(f[5].trim());
            zone = ZoneId.of(f[6].trim()); tide = Double.parseDouble(f[7].trim()); wind = Double.parseDouble(f[8].trim());
            mean = months(f[9]); range = months(f[10]); wet = months(f[11]);
            seed = floorMod(id.hashCode(), 1000) / 159.0;
        }

        static double[] months(String list) {
            return java.util.Arrays.stream(list.trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray();
        }

        String json() {
            return obj("id", id, "city", city, "country", country, "region", region, "ltd", lat, "lng", lon);
        }
    }

    /** One hour of computed weather, temperatures in C, wind in km/h, precipitation in mm/h. */
    record Wx(double tc, double feels, double chill, double dew, double hum, double ws, double wd, double gust,
              double pr, double prC, double vis, double pres, int code) {
    }

    record Raw(String json) {
    }

    static final List<Place> places = new ArrayList<>();
    static final Properties props = new Properties();
    static final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    /** The fixed alerts of each place (alerts.txt), by place id. */
    static final Map<String, List<String[]>> alerts = new HashMap<>();
    /** Coastal places by id (data/sea.txt): mean swell height in m, then 12 monthly sea temperatures in C. */
    static final Map<String, double[]> sea = new HashMap<>();
    static final long NEW_MOON_2000 = 947182440L, SYNODIC = 2551443L;   // 2000-01-06 18:14 UTC; 29.530589 days
    static final Map<Integer, String> TEXTS = Map.ofEntries(Map.entry(113, "Sunny|Clear"), Map.entry(116, "Partly cloudy"),
            Map.entry(119, "Cloudy"), Map.entry(122, "Overcast"), Map.entry(248, "Fog"), Map.entry(176, "Patchy rain possible"),
            Map.entry(296, "Light rain"), Map.entry(302, "Moderate rain"), Map.entry(308, "Heavy rain"),
            Map.entry(317, "Light sleet"), Map.entry(326, "Light snow"), Map.entry(332, "Moderate snow"),
            Map.entry(338, "Heavy snow"), Map.entry(389, "Moderate or heavy rain with thunder"));

    public static void main(String[] args) throws Exception {
        File dir = new File(args[1]);
        try (FileReader reader = new FileReader(new File(dir, "server.properties"), UTF_8)) {
            props.load(reader);
        }
        for (String line : Files.readAllLines(new File(dir, "locations.txt").toPath(), UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                places.add(new Place(line.split(";")));
            }
        }
        for (String line : Files.readAllLines(new File(dir, "alerts.txt").toPath(), UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                alerts.computeIfAbsent(line.split(";")[0].trim(), id -> new ArrayList<>()).add(line.split(";"));
            }
        }
        File seaFile = new File(dir, "sea.txt");
        for (String line : seaFile.exists() ? Files.readAllLines(seaFile.toPath(), UTF_8) : List.<String>of()) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] f = line.split(";");
                sea.put(f[0].trim(), Place.months(f[1] + " " + f[2]));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", FeedServer::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        System.out.println("FeedServer: " + places.size() + " places, listening on " + server.getAddress());
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8", body;
        try {
            String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String posted = new String(ex.getRequestBody().readAllBytes(), UTF_8), kind = ex.getRequestHeaders().getFirst("Content-Type");
            boolean json = kind != null && kind.startsWith("application/json");
            if (!json) {
                q.putAll(query(posted));
            }
            String header = ex.getRequestHeaders().getFirst("X-Apn-Api-Key");
            String key = header != null ? header : props.getProperty("key");
            long now = System.currentTimeMillis() / 1000;
            if (json) {
                // Plain JSON posts: settings of the push token (tokenSettings), resolved locations (location).
                reports.add(obj("kind", name, "received", now, "payload", new Raw(posted)));
                System.out.println("stored " + name + ": " + posted);
                body = obj("status", "ok");
            } else if (name.equals("feed")) {
                type = "text/plain; charset=utf-8";
                body = encrypt(feed(place(q.get("location")), now), key);
            } else if (name.equals("location")) {
                type = "text/plain; charset=utf-8";
                body = encrypt(q.containsKey("q") ? search(q.get("q")) : nearest(num(q.get("ltd")), num(q.get("lng"))).json(), key);
            } else if (name.equals("myip")) {
                Place p = place(props.getProperty("geoip", places.get(0).id));
                body = obj("ip", ex.getRemoteAddress().getAddress().getHostAddress(), "city", p.city, "region_name", p.region,
                        "country_name", p.country, "latitude", p.lat, "longitude", p.lon, "time_zone", p.zone.getId());
            } else if (List.of("report", "confirmReport", "notIdenticalLocations", "setWeatherState").contains(name)) {
                String payload = decrypt(q.get("data"), props.getProperty("key"));
                reports.add(obj("kind", name, "received", now, "payload", new Raw(payload)));
                System.out.println("stored " + name + ": " + payload);
                body = obj("status", "ok");
            } else if (name.equals("reports")) {
                body = "[" + String.join(",", reports) + "]";
            } else if (name.equals("utc_now.php") || name.equals("now")) {
                type = "text/plain; charset=utf-8";
                body = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx").format(Instant.ofEpochSecond(now).atOffset(ZoneOffset.UTC));
            } else if (name.endsWith(".json")) {
                body = settings("http://" + ex.getRequestHeaders().getFirst("Host"));
            } else if (name.endsWith(".csv")) {
                type = "text/csv; charset=utf-8";
                body = moonPhases(LocalDate.now(ZoneOffset.UTC).getYear());
            } else {
                throw new NoSuchElementException("no such service: " + path);
            }
        } catch (NoSuchElementException e) {
            status = 404;
            type = "text/plain; charset=utf-8";
            body = e.getMessage();
        } catch (Exception e) {
            status = 400;
            type = "text/plain; charset=utf-8";
            body = e.toString();
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- the weather feed -------------------------------------------------------------------

    static String feed(Place p, long now) {
        ZonedDateTime local = Instant.ofEpochSecond(now).atZone(p.zone);
        long[] todaySun = sun(p, local.toLocalDate());
        List<Object> cur = new ArrayList<>(hour(p, now));
        if (todaySun != null) {
            Collections.addAll(cur, "sr", todaySun[0], "ss", todaySun[1]);
        }
        List<String> days = new ArrayList<>(), warnings = new ArrayList<>();
        long firstHour = (now / 3600 + 1) * 3600;
        for (int i = 0; i < Integer.parseInt(props.getProperty("days", "10")); i++) {
            LocalDate date = local.toLocalDate().plusDays(i);
            long start = date.atStartOfDay(p.zone).toEpochSecond(), end = date.plusDays(1).atStartOfDay(p.zone).toEpochSecond();
            List<String> hours = new ArrayList<>();
            for (long t = max(start, firstHour); t < end; t += i < 2 ? 3600 : 3 * 3600) {
                hours.add(obj(hour(p, t).toArray()));
            }
            double min = 1e9, maxT = -1e9, wettest = 0;
            int code = at(p, start + 13 * 3600).code();
            for (long t = start; t < end; t += 3600) {
                Wx w = at(p, t);
                min = min(min, w.tc());
                maxT = max(maxT, w.tc());
                if (w.pr() > wettest) {
                    wettest = w.pr();
                    code = w.code();
                }
            }
            long[] s = sun(p, date);
            long noon = s == null || s[0] < 0 ? start + 12 * 3600 : (s[0] + s[1]) / 2;
            double elevation = toRadians(90 - abs(p.lat - declination(date)));
            double uv = max(0, 12.5 * pow(max(0, sin(elevation)), 2.5) * (1 - 0.6 * cloud(p, noon)));
            // The moon crosses the meridian later than the sun by its age's share of a day and rises about 6 h 12 min
            // before that; the first rise of the local day is taken (a lunar day lasts 24 h 50 min).
            long rise = noon + floorMod(noon - NEW_MOON_2000, SYNODIC) * 86400 / SYNODIC - (6 * 3600 + 12 * 60);
            long moonrise = start + floorMod(rise - start, 89400);
            days.add(obj("u", start, "cod", code, "tMi", f(min), "tMa", f(maxT), "uv", r(uv), "sr", s == null ? null : s[0],
                    "ss", s == null ? null : s[1], "mr", moonrise, "ms", moonrise + 12 * 3600 + 25 * 60,
                    "hly", new Raw("[" + String.join(",", hours) + "]"), "tds", new Raw("[" + String.join(",", tides(p, start, end)) + "]")));
        }
        long gustFrom = 0, gustTo = 0, rainFrom = 0, rainTo = 0;
        double gust = 0, rain = 0;
        for (long t = firstHour; t < firstHour + 48 * 3600; t += 3600) {
            Wx w = at(p, t);
            if (w.gust() >= 60) {
                gustFrom = gustFrom == 0 ? t : gustFrom;
                gustTo = t + 3600;
                gust = max(gust, w.gust());
            }
            if (w.pr() >= 3) {
                rainFrom = rainFrom == 0 ? t : rainFrom;
                rainTo = t + 3600;
                rain = max(rain, w.pr());
            }
        }
        if (gustFrom > 0) {
            warnings.add(obj("ic", "wind", "tS", gustFrom, "tE", gustTo, "txtS", "Wind warning",
                    "txtL", String.format(Locale.ROOT, "Gusts up to %.0f km/h expected.", gust), "ag", "Local forecast service"));
        }
        if (rainFrom > 0) {
            warnings.add(obj("ic", "rain", "tS", rainFrom, "tE", rainTo, "txtS", "Heavy rain warning",
                    "txtL", String.format(Locale.ROOT, "Up to %.1f mm of rain an hour expected.", rain), "ag", "Local forecast service"));
        }
        // the place's own alerts, their windows counted from the hour of the request
        for (String[] a : alerts.getOrDefault(p.id, List.of())) {
            long from = (now / 3600 + Long.parseLong(a[2].trim())) * 3600;
            warnings.add(obj("ic", a[1].trim(), "tS", from, "tE", from + Long.parseLong(a[3].trim()) * 3600, "txtS", a[4].trim(),
                    "txtL", a[5].trim(), "ag", a[6].trim()));
        }
        String report = userReport(p, now);
        return obj("tz", p.zone.getRules().getOffset(Instant.ofEpochSecond(now)).getTotalSeconds(), "cur", new Raw(obj(cur.toArray())),
                "frst", new Raw("[" + String.join(",", days) + "]"), "wrng", new Raw("[" + String.join(",", warnings) + "]"),
                "rpt", report == null ? null : new Raw(report));
    }

    /** The fields of one hour as the feed names them; temperatures in F. */
    static List<Object> hour(Place p, long t) {
        Wx w = at(p, t);
        String[] text = TEXTS.get(w.code()).split("\\|");
        List<Object> fields = new ArrayList<>(List.of("u", t, "cod", w.code(), "txt", text[0], "txtN", text[text.length - 1], "t", f(w.tc()),
                "fL", f(w.feels()), "wC", f(w.chill()), "dew", f(w.dew()), "hu", r(w.hum()), "wS", r(w.ws()), "wD", r(w.wd()),
                "wG", r(w.gust()), "pr", r(w.pr()), "prC", r(w.prC()), "v", r(w.vis()), "p", r(w.pres())));
        double[] s = sea.get(p.id);
        if (s != null) {
            // The sea follows the season slowly; the swell grows and falls with the wind.
            double tw = climate(java.util.Arrays.copyOfRange(s, 1, 13), Instant.ofEpochSecond(t).atZone(p.zone)) + 0.5 * wave(p, t, 5);
            double swell = max(0.1, s[0] * (0.4 + 0.6 * w.ws() / max(1, p.wind)));
            Collections.addAll(fields, "tW", f(tw), "swH", r(swell), "sw", min(9, round(2 * swell)));
        }
        return fields;
    }

    /** The weather at time t: climate of the season plus smooth waves of time that stand for passing weather systems. */
    static Wx at(Place p, long t) {
        ZonedDateTime z = Instant.ofEpochSecond(t).atZone(p.zone);
        double mean = climate(p.mean, z), range = climate(p.range, z), wet = climate(p.wet, z) / 100;
        double daily = cos(2 * PI * (z.getHour() + z.getMinute() / 60.0 - 15) / 24);
        double cloud = cloud(p, t), rainy = clamp((cloud - 0.7) / 0.3);
        double prC = rint(100 * clamp(rainy * (0.6 + wet))), pr = prC >= 40 ? max(0.1, 1.5 * (rainy - 0.35) * (1 + 5 * wet)) : 0;
        double tc = mean + 3.5 * wave(p, t, 1) + range / 2 * (1 - 0.4 * cloud) * daily;
        double hum = max(15, min(100, 50 + 35 * cloud + 15 * rainy - 1.5 * (tc - mean) - 8 * daily));
        double gamma = log(hum / 100) + 17.27 * tc / (237.7 + tc), dew = 237.7 * gamma / (17.27 - gamma);
        double ws = max(0, p.wind * (1 + 0.6 * wave(p, t, 2)) * (0.85 + 0.15 * daily)), gust = ws * (1.4 + 0.4 * rainy);
        double chill = tc <= 10 && ws > 4.8 ? 13.12 + 0.6215 * tc - 11.37 * pow(ws, 0.16) + 0.3965 * tc * pow(ws, 0.16) : tc;
        double vapour = hum / 100 * 6.105 * exp(17.27 * tc / (237.7 + tc));
        double feels = tc <= 10 ? chill : tc + 0.33 * vapour - 0.7 * ws / 3.6 - 4;
        boolean fog = pr == 0 && hum >= 93 && ws < 8 && z.getHour() >= 3 && z.getHour() <= 10;
        int code = pr > 0 ? (tc <= 0.5 ? (pr < 0.5 ? 326 : pr < 2 ? 332 : 338) : tc < 2.5 ? 317 : tc > 22 && pr >= 2 ? 389
                : pr < 0.3 ? 176 : pr < 1 ? 296 : pr < 3 ? 302 : 308)
                : fog ? 248 : cloud < 0.25 ? 113 : cloud < 0.5 ? 116 : cloud < 0.75 ? 119 : 122;
        double vis = fog ? 0.4 : pr > 0 ? max(1, 10 - 2 * pr) : 20 - 8 * cloud;
        double pres = 1016 - 14 * (cloud - 0.4) + 4 * wave(p, t, 4);
        return new Wx(tc, feels, chill, dew, hum, ws, floorMod(round(p.seed * 40 + 200 + 110 * wave(p, t, 3)), 360), gust,
                pr, prC, vis, pres, code);
    }

    static double cloud(Place p, long t) {
        double wet = climate(p.wet, Instant.ofEpochSecond(t).atZone(p.zone)) / 100;
        return clamp(0.45 + 0.55 * wave(p, t, 0) + 0.6 * (wet - 0.35));
    }

    /** A smooth deterministic signal in -1..1 with periods of days, different per place and per k. */
    static double wave(Place p, long t, int k) {
        double d = t / 86400.0, h = p.seed * (k + 1);
        return (sin(2 * PI * d / (3.1 + k) + h) + 0.6 * sin(2 * PI * d / (7.3 + 2 * k) + 2.1 * h)
                + 0.3 * sin(2 * PI * d / (1.7 + 0.4 * k) + 3.7 * h)) / 1.9;
    }

    /** A monthly value interpolated between the middles of the months. */
    static double climate(double[] months, ZonedDateTime z) {
        double x = z.getMonthValue() - 1 + (z.getDayOfMonth() - 0.5) / z.toLocalDate().lengthOfMonth() - 0.5;
        int i = (int) floor(x);
        return months[floorMod(i, 12)] * (i + 1 - x) + months[floorMod(i + 1, 12)] * (x - i);
    }

    static double declination(LocalDate d) {
        return 23.44 * sin(2 * PI * (284 + d.getDayOfYear()) / 365);
    }

    /** Sunrise and sunset in epoch seconds; {-2, -2} in polar day, null in polar night. */
    static long[] sun(Place p, LocalDate d) {
        double b = 2 * PI * (d.getDayOfYear() - 81) / 364, eqt = 9.87 * sin(2 * b) - 7.53 * cos(b) - 1.5 * sin(b);
        double lat = toRadians(p.lat), decl = toRadians(declination(d));
        double cosH = (sin(toRadians(-0.833)) - sin(lat) * sin(decl)) / (cos(lat) * cos(decl));
        if (cosH > 1) {
            return null;
        }
        if (cosH < -1) {
            return new long[]{-2, -2};
        }
        long noon = d.atStartOfDay(ZoneOffset.UTC).toEpochSecond() + round((12 - p.lon / 15 - eqt / 60) * 3600);
        long half = round(toDegrees(acos(cosH)) / 15 * 3600);
        return new long[]{noon - half, noon + half};
    }

    /** High and low waters of a semidiurnal tide in [start, end); springs near new and full moon. */
    static List<String> tides(Place p, long start, long end) {
        List<String> list = new ArrayList<>();
        long period = 44714, first = NEW_MOON_2000 + round(p.seed * 3600);
        for (long t = first + floorDiv(start - first, period / 2) * (period / 2); p.tide > 0 && t < end; t += period / 2) {
            if (t >= start) {
                boolean high = floorMod(t - first, period) == 0;
                double spring = 1 + 0.25 * cos(4 * PI * floorMod(t - NEW_MOON_2000, SYNODIC) / SYNODIC);
                list.add(obj("u", t, "t", high ? "H" : "L", "h", r((high ? 0.5 : -0.5) * p.tide * spring)));
            }
        }
        return list;
    }

    /** The latest user report within 30 km of the place, while it is less than two hours old. */
    static String userReport(Place p, long now) {
        synchronized (reports) {
            for (int i = reports.size() - 1; i >= 0; i--) {
                String r = reports.get(i);
                if (r.contains("\"kind\":\"report\"") && num(r, "received") > now - 7200
                        && distanceKm(p, num(r, "ltd"), num(r, "lng")) < 30) {
                    return obj("sky", String.valueOf((long) num(r, "report_sky")), "pr", String.valueOf((long) num(r, "report_precip")),
                            "tE", (long) num(r, "received") + 7200, "txt", "Reported by a user nearby");
                }
            }
        }
        return null;
    }

    // ---- locations --------------------------------------------------------------------------

    static Place place(String id) {
        return places.stream().filter(p -> p.id.equals(id)).findFirst()
                .orElseThrow(() -> new NoSuchElementException("unknown location " + id));
    }

    /** Places whose city or region holds the text, those whose city starts with it first. */
    static String search(String text) {
        String s = text.trim().toLowerCase(Locale.ROOT);
        List<String> starts = new ArrayList<>(), holds = new ArrayList<>();
        for (Place p : places) {
            String city = p.city.toLowerCase(Locale.ROOT);
            if (!s.isEmpty() && city.startsWith(s)) {
                starts.add(p.json());
            } else if (!s.isEmpty() && (city.contains(s) || p.region.toLowerCase(Locale.ROOT).contains(s))) {
                holds.add(p.json());
            }
        }
        starts.addAll(holds);
        return "[" + String.join(",", starts) + "]";
    }

    static Place nearest(double lat, double lon) {
        Place best = places.get(0);
        for (Place p : places) {
            best = distanceKm(p, lat, lon) < distanceKm(best, lat, lon) ? p : best;
        }
        return best;
    }

    static double distanceKm(Place p, double lat, double lon) {
        double a = pow(sin(toRadians(lat - p.lat) / 2), 2)
                + cos(toRadians(lat)) * cos(toRadians(p.lat)) * pow(sin(toRadians(lon - p.lon) / 2), 2);
        return 12742 * asin(sqrt(min(1, a)));
    }

    // ---- remote settings and moon phases ------------------------------------------------------

    /** The remote settings document (RemoteSettings), pointing the app's feed and search at this server. */
    static String settings(String base) {
        String search = base + "/api/location";
        return obj("feed", new Raw(obj("key", props.getProperty("key"), "searchUrl", search, "forecastUrl", base + "/api/v2/feed",
                        "language", new Raw(obj("default", "en", "all", List.of(props.getProperty("languages", "en").split(",")))))),
                "max_days", Integer.parseInt(props.getProperty("days", "10")),
                "directlocation", new Raw(obj("APN", search + "?q=%query%&lang=%lang%")),
                "locationbyautocomplete", new Raw(obj("APN", search + "?q=%query%&lang=%lang%")),
                "reverselocation", new Raw(obj("APN", search + "?ltd=%ltd%&lng=%lng%&lang=%lang%")));
    }

    /** Ten years of "new moon, first quarter, full moon, last quarter" GMT times (mean phases with the main terms). */
    static String moonPhases(int year) {
        StringBuilder sb = new StringBuilder("// new moon, first quarter, full moon, last quarter (GMT)\n");
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
        for (long k = (long) floor((year - 2000) * 12.3685); k < ceil((year + 10 - 2000) * 12.3685); k++) {
            StringJoiner line = new StringJoiner(",");
            for (int q = 0; q < 4; q++) {
                double n = k + q / 4.0, m = toRadians(2.5534 + 29.10535670 * n), mp = toRadians(201.5643 + 385.81693528 * n);
                double jde = 2451550.09766 + 29.530588861 * n + (q == 0 ? -0.40720 * sin(mp) + 0.17241 * sin(m)
                        : q == 2 ? -0.40614 * sin(mp) + 0.17302 * sin(m)
                        : -0.62801 * sin(mp) + 0.17172 * sin(m) + (q == 1 ? 1 : -1) * (0.00306 - 0.00038 * cos(m) + 0.00026 * cos(mp)));
                line.add(fmt.format(Instant.ofEpochSecond(round((jde - 2440587.5) * 86400)).atOffset(ZoneOffset.UTC)));
            }
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    // ---- encoding ---------------------------------------------------------------------------

    /** AES/ECB/PKCS5 keyed with the MD5 of the API key, as the app's CryptoUtils. */
    static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF_8)), "AES"));
        return cipher;
    }

    static String encrypt(String json, String key) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(json.getBytes(UTF_8)));
    }

    static String decrypt(String data, String key) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(data)), UTF_8);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return map;
    }

    // ---- JSON -------------------------------------------------------------------------------

    /** A JSON object from name, value pairs; null values are left out. */
    static String obj(Object... kv) {
        StringJoiner j = new StringJoiner(",", "{", "}");
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                j.add(quote(kv[i].toString()) + ":" + value(kv[i + 1]));
            }
        }
        return j.toString();
    }

    static String value(Object v) {
        if (v instanceof Raw) {
            return ((Raw) v).json();
        } else if (v instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            ((List<?>) v).forEach(e -> j.add(value(e)));
            return j.toString();
        }
        return v instanceof Number || v instanceof Boolean ? v.toString() : quote(v.toString());
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A number named in a flat JSON text, or NaN. */
    static double num(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\":\"?(-?[0-9.eE+-]+)").matcher(json);
        return m.find() ? Double.parseDouble(m.group(1)) : Double.NaN;
    }

    static double num(String s) {
        if (s == null) {
            throw new IllegalArgumentException("missing coordinate");
        }
        return Double.parseDouble(s);
    }

    static double clamp(double x) {
        return max(0, min(1, x));
    }

    static double r(double x) {
        return rint(x * 10) / 10;
    }

    /** Celsius to Fahrenheit, rounded. */
    static double f(double c) {
        return r(c * 9 / 5 + 32);
    }
}
