package com.obdavex.youli.server;

import com.obdavex.youli.service.FYKefuPlatformUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the customer-service server: a JDK HttpServer on 127.0.0.1 that answers
 * /questionnaire2/init from the data file stubs/service-data.json. It checks "sig" with the app key
 * that the file holds for the appid, finds the questionnaire open for that app at "ts" and says
 * whether the player has answered it; a wrong sig, or none open, gives code 1.
 */
public class ServiceServer {

	private final HttpServer server;
	private final JSONObject apps;

	public ServiceServer() throws Exception {
		apps = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/service-data.json")), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/questionnaire2/init", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String answer;
				try {
					answer = answer(exchange.getRequestURI().getRawQuery());
				} catch (Exception e) {
					answer = "{\"code\":1,\"msg\":\"bad request\"}";
				}
				byte[] body = answer.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
	}

	/** The base address to give the app as "serviceurl". */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private String answer(String query) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
		}
		String sig = params.remove("sig");
		JSONObject app = apps.getJSONObject(params.get("appid"));
		if (FYKefuPlatformUtils.generateSign(params, app.getString("key")).equals(sig)) {
			long ts = Long.parseLong(params.get("ts"));
			JSONArray questionnaires = app.getJSONArray("questionnaires");
			for (int i = 0; i < questionnaires.length(); i++) {
				JSONObject q = questionnaires.getJSONObject(i);
				if (q.getLong("start") <= ts && ts < q.getLong("end_date")) {
					JSONArray players = q.getJSONArray("answered");
					String answered = "0";
					for (int p = 0; p < players.length(); p++) {
						if (players.getString(p).equals(params.get("player_id"))) {
							answered = "1";
						}
					}
					return new JSONObject().put("code", 0).put("data", new JSONObject()
							.put("ques_id", q.getString("ques_id"))
							.put("end_date", q.getString("end_date"))
							.put("if_close", q.getString("if_close"))
							.put("if_answered", answered)).toString();
				}
			}
		}
		return "{\"code\":1,\"msg\":\"no questionnaire\"}";
	}
}
