/*
 * Checks RequestSigner.sign, which turns a parameter map or JSONObject into a three-field request
 * body, and buildPageParams, whose output is fed through sign and read back with decode. The
 * expected data field is URL-safe Base64 without padding, over JSON whose keys are sorted and
 * whose values are all strings.
 */
package com.landario.laobanmeng.services.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.Gson;
import com.landario.laobanmeng.services.utils.Md5Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/** The signed request: the sorted values as Base64 JSON in data, their MD5 in sign, and req_from. */
@RunWith(RobolectricTestRunner.class)
public class RequestSignerTest {

    /**
     * Reverses the data field: URL-safe Base64 to UTF-8 JSON, which Gson parses into a TreeMap;
     * the values come back as strings because sign stringifies them.
     */
    private static Map<String, String> decode(Map<String, Object> signed) {
        String data = (String) signed.get("data");
        @SuppressWarnings("unchecked")
        Map<String, String> values = new Gson().fromJson(
                new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8), TreeMap.class);
        return values;
    }

    @Test
    public void signSendsTheSortedNonNullValuesAsTextWithTheirMd5() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", 123L);
        // The null value must be dropped, which the exact decoded JSON below confirms by holding
        // only two keys.
        params.put("sessionid", null);
        // After the 9-byte prefix {"name":" the three tildes fill one whole Base64 group, which
        // the standard alphabet writes with a '+'. Decoding with the URL decoder therefore checks
        // that the URL-safe alphabet is used.
        params.put("name", "~~~ 装修");
        Map<String, Object> signed = RequestSigner.sign(params);

        String data = (String) signed.get("data");
        // No '=' means the Base64 padding is stripped.
        assertFalse(data.contains("="));
        assertEquals(3, signed.size());
        assertEquals("mj-app", signed.get("req_from"));
        // The sign field is the MD5 of the encoded data string, not of the raw JSON.
        assertEquals(Md5Util.md5(data), signed.get("sign"));
        assertEquals("{\"name\":\"~~~ 装修\",\"user_id\":\"123\"}",
                new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8));
        // A JSON object is signed the same way, its nulls dropped.
        JSONObject json = new JSONObject().put("name", "~~~ 装修").put("user_id", 123L).put("sessionid", JSONObject.NULL);
        // Map equality covers all three fields, so the JSONObject input must yield identical data,
        // including key order and "123" as text.
        assertEquals(signed, RequestSigner.sign(json));
    }

    @Test
    public void pageParamsAreOneBasedWithTwentyRowsByDefault() {
        // buildPageParams(1) leaves rows at its default of 20.
        Map<String, String> page = decode(RequestSigner.sign(RequestSigner.buildPageParams(1)));
        assertEquals("1", page.get("page"));
        assertEquals("20", page.get("rows"));
        // The two-argument form sets both the page and the row count.
        page = decode(RequestSigner.sign(RequestSigner.buildPageParams(3, 10)));
        assertEquals("3", page.get("page"));
        assertEquals("10", page.get("rows"));
    }
}
