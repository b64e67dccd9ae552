/*
 * Both methods post to AppConfig.apiUrl plus AppFlags.gameListPath with the same n value and
 * differ only in their filter parameter. Each passes the caller's callback straight to HttpClient,
 * so the caller handles the response.
 */
package app.stats;

import app.config.AppConfig;
import app.config.AppFlags;

import app.util.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class GameListApi {
    // 游戏列表
    public static void loadGameList(HttpClient.Callback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("n", "999999");
        params.put("game_model", "2");
        HttpClient.request(AppConfig.apiUrl + AppFlags.gameListPath, params, cb);
    }

    // 手游游戏列表
    public static void loadHandTourList(HttpClient.Callback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("n", "999999");
        params.put("is_hand_tour_down", "1");
        HttpClient.request(AppConfig.apiUrl + AppFlags.gameListPath, params, cb);
    }
}
