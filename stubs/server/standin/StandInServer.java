/*
 * Stand-in for the weather API server (forecast.store-backend.example/weather/) and the ad-list
 * server (games.store-backend.example), which cannot be had here; not part of the app. The JVM proxy
 * setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT) sends the app's URLs here. Answers go by
 * Host and path, computed from the request and cities.tsv beside this file (forecasts derived from
 * city and date); the ad list serves no ads. JDK only. Run: java stubs/server/standin/StandInServer.java PORT
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Loads the city rows once in the constructor, then serves them read-only to the handler threads
 * of a loopback HttpServer: ensureStarted creates at most one instance per JVM, and a port that is
 * already bound is only reported, not treated as an error. Each request has its port stripped from
 * Host and is routed to the weather operations, to the empty ad list, or to a 404 body; a
 * RuntimeException thrown while building the answer becomes a 500 reply with a Code "1" JSON body.
 * Forecasts and alarms both come from day(), which hashes the city key with the date through rnd,
 * so the same city and day give the same minimum, maximum, wetness and wind on every call. The
 * hourly values add variation hashed from each hour's timestamp. kind() maps wetness to the
 * weather-kind index shared by KIND, NIGHT and ICON. All JSON is built as text: obj takes
 * alternating keys and values, J marks finished JSON so it is not quoted again, and str escapes
 * quotes, backslashes and control characters.
 */
public class StandInServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String NOT_FOUND = "{\"Code\":\"1\",\"Message\":\"not found\"}";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    /** Weather kinds: 0..8 by wetness, 9..11 the cold forms of 6..8, 12 windy; the night forms of 0..2; icon codes. */
    private static final String[] KIND = {"Sunny", "Mostly Sunny", "Partly Sunny", "Mostly Cloudy", "Cloudy", "Fog",
            "Showers", "Rain", "Thunderstorms", "Flurries", "Snow", "Sleet", "Windy"};
    private static final String[] NIGHT = {"Clear", "Mostly Clear", "Partly Cloudy"};
    private static final int[] ICON = {1, 2, 3, 6, 7, 11, 12, 18, 15, 19, 22, 25, 32};
    private static final double[] WET_STEPS = {.25, .4, .5, .6, .7, .75, .85, .93};
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW",
            "WSW", "W", "WNW", "NW", "NNW"};

    private static StandInServer instance;
    private final List<String[]> cities = new ArrayList<>();

    /** Starts the server once on 127.0.0.1:http.proxyPort; a port already served is left to that server. */
    public static synchronized StandInServer ensureStarted() {
        if (instance == null) {
            instance = new StandInServer();
            instance.start(Integer.getInteger("http.proxyPort", 18080));
        }
        return instance;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("http.proxyPort", 18080);
        new StandInServer().start(port);
    }

    private StandInServer() { // cities.tsv rows: key, name, country, area, lat, lon
        Path path = Paths.get("stubs/server/standin/cities.tsv"); // in the working dir, else beside this file
        try {
            if (!Files.exists(path)) {
                path = Paths.get(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                        .resolveSibling("cities.tsv");
            }
            Files.readAllLines(path, UTF8).stream().filter(l -> !l.startsWith("#")).map(l -> l.split("\t"))
                    .filter(c -> c.length >= 6).forEach(cities::add);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server: cannot read " + path, e);
        }
    }

    private void start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.out.println("stand-in server on 127.0.0.1:" + port + " (" + cities.size() + " cities)");
        } catch (BindException e) {
            System.out.println("stand-in server: port " + port + " in use, assuming it is already served");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), UTF8);
        URI uri = ex.getRequestURI();
        String json, path = uri.getPath(), host = ex.getRequestHeaders().getFirst("Host");
        host = (host != null ? host : String.valueOf(uri.getHost())).replaceFirst(":\\d+$", "");
        int status = 200;
        try { // by host and path; the ad list has no ads: Code "0" with an empty unit list
            json = host.equals("forecast.store-backend.example") && path.startsWith("/weather/")
                    ? weather(path.substring(9), query(uri.getRawQuery()), body)
                    : host.equals("games.store-backend.example") && path.equals("/api/game/ad/adListNoPage") ? ok(arr(List.of())) : null;
        } catch (RuntimeException e) {
            status = 500;
            json = obj("Code", "1", "Message", String.valueOf(e)).toString();
        }
        byte[] bytes = (json == null ? NOT_FOUND : json).getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(json == null ? 404 : status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(pair.substring(0, i), UTF8), URLDecoder.decode(pair.substring(i + 1), UTF8).trim());
            }
        }
        return q;
    }

    private String weather(String op, Map<String, String> q, String body) {
        return switch (op) {
            case "getWeatherByLocationKey" -> ok(forecast(byKey(q.get("LocationKey"))));
            case "getWeatherByGeo" -> ok(forecast(nearest(q.get("latitude"), q.get("longitude"))));
            case "get5DaysAlarm" -> ok(alarms(byKey(q.get("LocationKey"))));
            case "searchCity" -> ok(search(q.get("CityName")));
            case "getHotCitysList" -> ok(hotCities());
            case "checkpoint" -> checkpoint(body);
            default -> null;
        };
    }

    /** Prints one line per usage report: its records counted by CheckPointType. */
    private static String checkpoint(String body) {
        Map<String, Long> types = Pattern.compile("CheckPointType\\W+(\\w+)").matcher(body).results()
                .collect(Collectors.groupingBy(m -> m.group(1), TreeMap::new, Collectors.counting()));
        System.out.println("checkpoint: " + types.values().stream().mapToLong(n -> n).sum() + " records " + types);
        return "{\"Code\":\"0\"}";
    }

    private static String ok(J data) {
        return data == null ? NOT_FOUND : obj("Code", "0", "Message", "ok", "Data", data).toString();
    }

    private String[] byKey(String key) {
        return cities.stream().filter(c -> c[0].equals(key)).findFirst().orElse(null);
    }

    private String[] nearest(String latitude, String longitude) {
        try {
            double lat = num(latitude), lon = num(longitude), cos = Math.cos(Math.toRadians(lat));
            return cities.stream().min(Comparator.comparingDouble(c -> Math.pow(num(c[4]) - lat, 2)
                    + Math.pow(Math.IEEEremainder(num(c[5]) - lon, 360) * cos, 2))).orElse(null);
        } catch (RuntimeException e) { // missing or bad coordinates: not found
            return null;
        }
    }

    private J search(String name) { // a word of the city name starting with the text
        String needle = " " + String.valueOf(name).toLowerCase(Locale.ROOT).trim();
        return arr(cities.stream().filter(c -> name != null && !name.isBlank()
                        && (" " + c[1].toLowerCase(Locale.ROOT)).contains(needle))
                .map(c -> obj("Key", c[0], "EnglishName", c[1], "Country", c[2], "AdministrativeArea", c[3])).toList());
    }

    private J hotCities() {
        StringJoiner sj = new StringJoiner(",", "{", "}");
        cities.stream().collect(Collectors.groupingBy(c -> c[1].substring(0, 1).toUpperCase(Locale.ROOT), TreeMap::new,
                Collectors.mapping(c -> obj("Key", c[0], "Name", c[1]), Collectors.toList())))
                .forEach((letter, list) -> sj.add(str(letter) + ":" + arr(list)));
        return new J(sj.toString());
    }

    /** The day's weather of a city: {min, max, wetness 0..1, wind km/h, mean}; depends only on city and date. */
    private static double[] day(String[] c, LocalDate date) {
        double lat = num(c[4]);
        double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 15) / 365.25) * Math.signum(lat);
        double mean = 29 - 0.32 * Math.abs(lat) - 0.22 * Math.abs(lat) * season + 6 * (rnd(c[0] + date + "t") - .5);
        double spread = 3 + 4 * rnd(c[0] + date + "s");
        return new double[]{mean - spread, mean + spread, rnd(c[0] + date), 5 + 45 * Math.pow(rnd(c[0] + date + "w"), 2), mean};
    }

    private static int kind(double[] d, double wet) {
        int i = 0;
        while (i < WET_STEPS.length && wet >= WET_STEPS[i]) i++;
        return i >= 6 && d[4] < 2 ? i + 3 : i <= 4 && d[3] > 40 ? 12 : i;
    }

    private static ZoneOffset offset(String[] c) { // rough local offset; the app needs a '+' sign
        return ZoneOffset.ofHours((int) Math.max(0, Math.round(num(c[5]) / 15)));
    }

    private static J forecast(String[] c) {
        if (c == null) {
            return null;
        }
        OffsetDateTime now = OffsetDateTime.now(offset(c)).truncatedTo(ChronoUnit.HOURS);
        List<J> hours = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            OffsetDateTime t = now.plusHours(i);
            double[] d = day(c, t.toLocalDate());
            int h = t.getHour();
            boolean light = h >= 6 && h < 18;
            double wet = Math.min(.99, d[2] * .8 + .2 * rnd(c[0] + t));
            int k = kind(d, wet);
            double temp = d[0] + (d[1] - d[0]) * (.5 - .5 * Math.cos(2 * Math.PI * (h - 4) / 24));
            int humidity = 40 + (int) Math.round(55 * wet);
            double wind = d[3] * (.7 + .6 * rnd(c[0] + t + "w"));
            int degrees = (int) (360 * rnd(c[0] + t.toLocalDate() + "d") + 40 * rnd(c[0] + t + "d")) % 360;
            String compass = COMPASS[(int) Math.round(degrees / 22.5) % 16];
            hours.add(obj("DateTime", DATE.format(t), "EpochDateTime", t.toEpochSecond(), "IsDaylight", light,
                    "IconPhrase", !light && k < 3 ? NIGHT[k] : KIND[k],
                    "PrecipitationProbability", String.valueOf(Math.round(100 * Math.max(0, wet - .4) / .6)),
                    "RelativeHumidity", humidity + "%",
                    "UVIndex", String.valueOf(light ? Math.round(10 * (1 - wet) * Math.sin(Math.PI * (h - 6) / 12)) : 0),
                    "Temperature", measure(temp, "C", 17),
                    "Rain", measure(k >= 6 && k < 12 ? (wet - WET_STEPS[5]) * 15 : 0, "mm", 3),
                    "Visibility", measure(k == 5 ? .8 : 16.1 - 8 * wet, "km", 6),
                    "DewPoint", measure(temp - (100 - humidity) / 5.0, "C", 17),
                    "Wind", obj("Speed", measure(wind, "km/h", 7),
                            "Direction", obj("Degrees", degrees, "Localized", compass, "English", compass))));
        }
        List<J> days = new ArrayList<>();
        OffsetDateTime top = null; // the wettest of the next five days makes the headline
        int worst = 0;
        double most = -1;
        for (int i = 0; i < 7; i++) {
            OffsetDateTime t = now.truncatedTo(ChronoUnit.DAYS).plusDays(i).plusHours(7);
            double[] d = day(c, t.toLocalDate());
            int k = kind(d, d[2]);
            if (i < 5 && d[2] > most) {
                most = d[2];
                worst = k;
                top = t;
            }
            days.add(obj("Date", DATE.format(t), "EpochDate", t.toEpochSecond(), "Temperature",
                    obj("Minimum", measure(d[0], "C", 17), "Maximum", measure(d[1], "C", 17)),
                    "Day", obj("Icon", ICON[k], "IconPhrase", KIND[k])));
        }
        OffsetDateTime end = top.plusHours(12);
        J headline = obj("EffectiveDate", DATE.format(top), "EffectiveEpochDate", top.toEpochSecond(),
                "Severity", (int) (7 - 6 * most), "Text", KIND[worst] + (top.getDayOfYear() == now.getDayOfYear() ? " today"
                        : " on " + top.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)),
                "Category", KIND[worst].toLowerCase(Locale.ROOT), "EndDate", DATE.format(end),
                "EndEpochDate", end.toEpochSecond(), "LocationKey", c[0]);
        return obj("Headline", headline, "TwentyFourHoursForecasts", arr(hours), "DailyForecasts", arr(days));
    }

    /** The next five days, each with its alarms (maybe none), of the types the app's notifications know. */
    private static J alarms(String[] c) {
        if (c == null) {
            return null;
        }
        List<J> days = new ArrayList<>();
        OffsetDateTime today = OffsetDateTime.now(offset(c)).truncatedTo(ChronoUnit.DAYS).plusHours(7);
        for (int i = 0; i < 5; i++) {
            OffsetDateTime t = today.plusDays(i);
            double[] d = day(c, t.toLocalDate());
            int k = kind(d, d[2]);
            List<J> types = new ArrayList<>();
            if (k >= 6 && k < 12) {
                types.add(obj("AlarmType", k > 8 ? "Snow" : "Rain"));
            }
            if (k == 8 || k == 11) {
                types.add(obj("AlarmType", k > 8 ? "Ice" : "Thunderstorm Probability"));
            }
            if (d[3] > 35) {
                types.add(obj("AlarmType", "Wind Gust"));
            }
            days.add(obj("Date", DATE.format(t), "EpochDate", t.toEpochSecond(), "Alarms", arr(types)));
        }
        return arr(days);
    }

    private static J measure(double value, String unit, int unitType) {
        return obj("Value", Math.round(value * 10) / 10.0, "Unit", unit, "UnitType", unitType);
    }

    /** Deterministic 0..1 from a string. */
    private static double rnd(String s) {
        long h = s.hashCode() * 0x9E3779B97F4A7C15L;
        h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
        h ^= h >>> 29;
        return (h >>> 11) * 0x1.0p-53;
    }

    private static double num(String s) {
        return Double.parseDouble(s.trim());
    }

    /** JSON text, written as is (a small JSON writer follows). */
    private record J(String json) {
        @Override
        public String toString() {
            return json;
        }
    }

    private static J obj(Object... keyValues) {
        StringJoiner sj = new StringJoiner(",", "{", "}");
        for (int i = 0; i < keyValues.length; i += 2) {
            sj.add(str(keyValues[i]) + ":" + value(keyValues[i + 1]));
        }
        return new J(sj.toString());
    }

    private static J arr(List<J> items) {
        StringJoiner sj = new StringJoiner(",", "[", "]");
        items.forEach(item -> sj.add(item.toString()));
        return new J(sj.toString());
    }

    private static String value(Object v) {
        return v instanceof J || v instanceof Number || v instanceof Boolean ? String.valueOf(v) : str(v);
    }

    private static String str(Object o) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : String.valueOf(o).toCharArray()) {
            sb.append(ch == '"' || ch == '\\' ? "\\" + ch : ch < 0x20 ? String.format("\\u%04x", (int) ch) : ch);
        }
        return sb.append('"').toString();
    }
}
