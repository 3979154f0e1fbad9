/*
 * Wraps Volley JSON GET and POST calls to a fixed base URL and turns each outcome into an
 * ApiResponse delivered to one ResponseListener. A caller builds the object with a path, sets the
 * listener and, for POST, a body. sendGet or sendPost then creates a JsonObjectRequest with shared
 * headers and retry policy and adds it to the VolleyManager queue. Successful replies carry the
 * JSON with success true, and errors carry null data with success false.
 */
package vm.gameanswers.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WordFinderRequest {
    private String path;
    private ResponseListener listener;
    private JSONObject body;
    /**
     * Default per-attempt timeout in milliseconds and retry count, used by initWithPath and passed
     * to DefaultRetryPolicy.
     */
    private int timeoutMs = 50000;
    private int maxRetries = 1;
    private Context context;
    public WordFinderRequest(String path, Context context) {
        initWithPath(path, context);
    }

    /**
     * The path is appended with no separator added, so a path such as "words" is placed directly
     * after the base's trailing slash.
     */
    private String getBaseUrl() {
        return "http://api.example/";
    }

    /**
     * Resets the listener and body to null, so any earlier setListener or setBody values are lost
     * when this is called again.
     */
    public WordFinderRequest initWithPath(String p, Context context) {
        this.configure(p, null, null, timeoutMs, maxRetries, context);

        return this;
    }

    /**
     * Overwrites every field at once, including the listener and body, which a null argument
     * clears.
     */
    public WordFinderRequest configure(String p, JSONObject b, ResponseListener l, int timeoutMs, int maxRetries, Context context) {

        listener = l;
        path = p;
        body = b;
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.context = context;

        return this;
    }

    public WordFinderRequest setBody(JSONObject b) {
        body = b;

        return this;
    }


    /**
     * The GET request carries no body, so any body set earlier is ignored here.
     */
    public void sendGet() {
        String url = this.getBaseUrl() + path;
        // The listener is called with no null check, so setListener or configure must supply one
        // before a reply or error arrives.
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                                                 @Override
                                                 public void onResponse(JSONObject response) {
                                                     try {
                                                         ApiResponse apiResponse = new ApiResponse();
                                                         apiResponse.success = true;
                                                         apiResponse.data = response;
                                                         listener.onResponse(apiResponse);
                                                         // Pretty-prints the reply with an indent of 4 for
                                                         // Volley's debug log. toString(4) is what can throw
                                                         // the JSONException handled below.
                                                         VolleyLog.d("Response:%n %s", response.toString(4));
                                                     } catch (JSONException e) {
                                                         e.printStackTrace();
                                                         ApiResponse apiResponse = new ApiResponse();
                                                         apiResponse.success = false;
                                                         apiResponse.data = null;
                                                         listener.onResponse(apiResponse);
                                                     }
                                                 }
                                             }

        ;

        // Volley calls this on a timeout, a network failure or an error status once the retries
        // are used up. The caller sees success false with null data.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
                                                   @Override
                                                   public void onErrorResponse(VolleyError error) {
                                                       VolleyLog.e("Error: ", error.getMessage());
                                                       ApiResponse apiResponse = new ApiResponse();
                                                       apiResponse.success = false;
                                                       apiResponse.data = null;
                                                       listener.onResponse(apiResponse);
                                                   }
                                               }

        ;
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET, url, null, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        // With a backoff multiplier of 1.0, Volley's DefaultRetryPolicy doubles the timeout on
        // each retry. At the defaults the first attempt waits 50000 ms and the single retry waits
        // 100000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, 1.0f));
        VolleyManager.getInstance(context).addToRequestQueue(request);
    }

    public void setListener(ResponseListener lis) {
        this.listener = lis;
    }

    /**
     * Same flow as sendGet, except that the current body is sent as the POST payload.
     */
    public void sendPost() {
        String url = this.getBaseUrl() + this.path;
        Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
                                                 @Override
                                                 public void onResponse(JSONObject response) {
                                                     try {
                                                         ApiResponse apiResponse = new ApiResponse();
                                                         apiResponse.success = true;
                                                         apiResponse.data = response;
                                                         listener.onResponse(apiResponse);
                                                         VolleyLog.d("Response:%n %s", response.toString(4));
                                                     } catch (JSONException e) {
                                                         e.printStackTrace();
                                                         ApiResponse apiResponse = new ApiResponse();
                                                         apiResponse.success = false;
                                                         apiResponse.data = null;
                                                         listener.onResponse(apiResponse);
                                                     }
                                                 }
                                             }

        ;

        Response.ErrorListener errorListener = new Response.ErrorListener() {
                                                   @Override
                                                   public void onErrorResponse(VolleyError error) {
                                                       VolleyLog.e("Error: ", error.getMessage());
                                                       ApiResponse apiResponse = new ApiResponse();
                                                       apiResponse.success = false;
                                                       apiResponse.data = null;
                                                       listener.onResponse(apiResponse);
                                                   }
                                               }
        ;
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, url, this.body, responseListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, maxRetries, 1.0f));
        VolleyManager.getInstance(context).addToRequestQueue(request);
    }


    /**
     * Receives every outcome, success or failure, through this one callback, so callers branch on
     * ApiResponse.success.
     */
    public interface ResponseListener {
        void onResponse(ApiResponse response);
    }

    /**
     * A non-static inner class, so each instance belongs to a WordFinderRequest. data is null
     * whenever success is false.
     */
    public final class ApiResponse {
        public boolean success;
        public JSONObject data;
    }
}
