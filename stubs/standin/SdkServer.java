/*
 * Stand-in for the SDK's order and data servers (a game's server, not rebuilt), on this machine at
 * the address that sdk_config.properties names in XgRechargeUrl and XgDataUrl. Creating an order
 * that carries a game trade number and a positive pay amount keeps it under a new trade number
 * and answers code "0" with that number; any other order gets code "1001" and no number.
 * Cancelling a kept order marks it cancelled and answers "0"; an unknown trade number gets "1002".
 * The data address keeps and prints each record. Run main to serve on its own (an optional argument
 * names the config file), or call start from a test.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class SdkServer {

    public static final String CONFIG = "src/main/assets/sdk_config.properties";

    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final List<JSONObject> RECORDS = new CopyOnWriteArrayList<>();
    private static final AtomicLong NEXT_TRADE_NO = new AtomicLong(System.currentTimeMillis());
    private static HttpServer sServer;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : CONFIG);
    }

    /**
     * Serves once per process; a second call does nothing.
     */
    public static synchronized void start(String configFile) throws IOException {
        if (sServer != null) {
            return;
        }
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(configFile)) {
            config.load(in);
        }
        URL recharge = new URL(config.getProperty("XgRechargeUrl"));
        URL data = new URL(config.getProperty("XgDataUrl"));
        HttpServer server = HttpServer.create(new InetSocketAddress(recharge.getHost(), recharge.getPort()), 0);
        server.createContext(recharge.getPath(), SdkServer::createOrder);
        server.createContext(recharge.getPath() + "/cancel", SdkServer::cancelOrder);
        server.createContext(data.getPath(), SdkServer::record);
        server.start();
        sServer = server;
        System.out.println("SDK stand-in server on " + recharge.getHost() + ":" + recharge.getPort());
    }

    public static Collection<JSONObject> getOrders() {
        return ORDERS.values();
    }

    public static List<JSONObject> getRecords() {
        return RECORDS;
    }

    private static void createOrder(HttpExchange exchange) throws IOException {
        JSONObject order = JSON.parseObject(read(exchange));
        JSONObject answer = new JSONObject();
        String gameTradeNo = order.getString("gameTradeNo");
        if (gameTradeNo == null || gameTradeNo.isEmpty() || order.getIntValue("payAmount") <= 0) {
            answer.put("code", "1001");
            answer.put("msg", "an order needs a game trade number and a positive pay amount");
        } else {
            String tradeNo = "XG" + NEXT_TRADE_NO.incrementAndGet();
            order.put("status", "created");
            ORDERS.put(tradeNo, order);
            JSONObject data = new JSONObject();
            data.put("tradeNo", tradeNo);
            answer.put("code", "0");
            answer.put("msg", "order created");
            answer.put("data", data);
        }
        answer(exchange, answer);
    }

    private static void cancelOrder(HttpExchange exchange) throws IOException {
        String tradeNo = JSON.parseObject(read(exchange)).getString("tradeNo");
        JSONObject order = tradeNo == null ? null : ORDERS.get(tradeNo);
        JSONObject answer = new JSONObject();
        if (order == null) {
            answer.put("code", "1002");
            answer.put("msg", "unknown trade number");
        } else {
            order.put("status", "cancelled");
            answer.put("code", "0");
            answer.put("msg", "order cancelled");
        }
        answer(exchange, answer);
    }

    private static void record(HttpExchange exchange) throws IOException {
        String record = read(exchange);
        System.out.println("data record: " + record);
        RECORDS.add(JSON.parseObject(record));
        JSONObject answer = new JSONObject();
        answer.put("code", "0");
        answer(exchange, answer);
    }

    private static String read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void answer(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
