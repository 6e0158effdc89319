package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Cart -> checkout -> order -> wallet payment over plain HTTP against the backend stand-in. */
public class BackendServerTest {

    private static final String WALLET_PWD = "e10adc3949ba59abbe56e057f20f883e"; // MD5 of the seeded 123456

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(("{\"userId\":10001," + body + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(sc.next()).getAsJsonObject();
        }
    }

    private String order(String productCode, int quantity) throws Exception {
        assertEquals(0, post("/cart/addShopCartItem", "\"productCode\":\"" + productCode + "\",\"quantity\":" + quantity).get("code").getAsInt());
        JsonObject preview = post("/mallOrder/firstSettlement", "\"cartModel\":\"MALL\"").getAsJsonObject("data");
        JsonObject created = post("/mallOrder/createOrder", "\"cartModel\":\"MALL\"").getAsJsonObject("data");
        assertEquals(preview.get("payableTotalAmount"), created.get("payableTotalAmount"));
        JsonObject cart = post("/cart/getShopCartInfo", "\"channel\":\"APP\"").getAsJsonObject("data");
        assertEquals("ordered lines leave the cart", 0, cart.get("total").getAsInt());
        return created.get("orderCode").getAsString();
    }

    private JsonObject payByWallet(String orderCode) throws Exception {
        return post("/order/pay", "\"orderCode\":\"" + orderCode + "\",\"paymentType\":\"WALLET\",\"tradePwd\":\"" + WALLET_PWD + "\"");
    }

    @Test
    public void walletPaysOrderFromCartAndRefusesShortBalance() throws Exception {
        String dear = order("P007", 1); // 1099.00 > the seeded 100.00 balance
        JsonObject refused = payByWallet(dear);
        assertEquals(8701, refused.get("code").getAsInt());
        assertFalse(post("/order/orderPayState", "\"orderCode\":\"" + dear + "\"").getAsJsonObject("data").get("paid").getAsBoolean());

        String cheap = order("P014", 3); // 3 x 2.00 + 6.00 delivery fee
        JsonObject paid = payByWallet(cheap);
        assertEquals(0, paid.get("code").getAsInt());
        assertTrue(paid.getAsJsonObject("data").get("processSuccess").getAsBoolean());
        assertEquals(10000 - 1200, post("/wallet/getBalance", "\"channel\":\"APP\"").getAsJsonObject("data").get("balance").getAsLong());
        assertEquals("WAIT_RECEIVE", post("/order/findByOrderCode", "\"orderCode\":\"" + cheap + "\"").getAsJsonObject("data").get("nowState").getAsString());
    }
}
