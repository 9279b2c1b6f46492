/*
 * Runs the library end to end over real HTTP. start launches a Restlet component on a free
 * loopback port and routes four resources. The tests reach it either through RestletClient, which
 * encodes and decodes messages, or through the call helper, which exposes raw statuses and
 * entities. The static component, base URL and client are set once in start and shared by every
 * test, and stop shuts the server down after all of them.
 */
package com.talberex.dprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talberex.dprest.example.Example.PageResource;
import com.talberex.dprest.restlet.RestletClient;
import com.talberex.dprest.restlet.resource.RestletRequestResourceAdapter;
import com.talberex.dprest.util.RestMessageBase64;
import com.talberex.dprest.web.converter.BooleanConverter;
import com.talberex.dprest.web.converter.IntegerConverter;
import com.talberex.dprest.web.resource.FreeMarkerResource;
import com.talberex.dprest.web.resource.ResourceAdapter;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.restlet.Client;
import org.restlet.Component;
import org.restlet.Context;
import org.restlet.Router;
import org.restlet.data.CharacterSet;
import org.restlet.data.Form;
import org.restlet.data.MediaType;
import org.restlet.data.Method;
import org.restlet.data.Protocol;
import org.restlet.data.Request;
import org.restlet.data.Response;
import org.restlet.resource.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.StringRepresentation;
import org.restlet.resource.Variant;

public class HttpJobsTest {

    /**
     * Serves as both request and response, so one class travels each way; getUri must match the
     * /echo route attached in start.
     */
    public static class Echo implements RestRequest<Echo>, RestResponse {
        private static final long serialVersionUID = 1L;
        final String text;

        Echo(String text) {
            this.text = text;
        }

        public String getUri() {
            return "/echo";
        }

        public Class<Echo> getResponseClass() {
            return Echo.class;
        }
    }

    public static class EchoResource extends RestletRequestResourceAdapter<Echo, Echo> {
        @Override
        protected Echo process(Echo request) {
            if (request.text.equals("fail")) {
                throw new IllegalStateException("fail");
            }
            if (request.text.equals("slow")) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return request.text.equals("none") ? null : new Echo("echo " + request.text);
        }
    }

    public static class MissingPageResource extends FreeMarkerResource {
        public MissingPageResource() {
            // Names a template that is not on the class path; pageIsRenderedForGetAndPost expects
            // a GET on /missing to end with status 400.
            super("missing.ftl");
        }

        @Override
        protected String process() throws ResourceException {
            return parse(new HashMap<String, Object>());
        }
    }

    public static class HelperResource extends ResourceAdapter {
        private boolean initialized;

        public HelperResource() {
            // Offers text/plain as the only variant, which represent then fills.
            getVariants().add(new Variant(MediaType.TEXT_PLAIN));
        }

        @Override
        protected void onInit(Context context, Request request, Response response) {
            // Stores whether the request given to onInit is the same object getRequest returns;
            // this becomes the first word of the response.
            initialized = request == getRequest();
        }

        @Override
        public Representation represent(Variant variant) {
            // Joins five values with spaces, and the helper test expects "true true false 42
            // true". onInit saw the live request, and the method is GET, not POST. The {id} route
            // value 42 comes back as an Integer, and the header list read with BooleanConverter
            // holds true from X-Flag.
            return new StringRepresentation(initialized + " " + isGet() + " " + isPost() + " "
                    + getReqAttr("id", IntegerConverter.getInstance()) + " "
                    + getReqAttrList("org.restlet.http.headers", BooleanConverter.getInstance()).contains(true));
        }
    }

    private static Component component;
    private static String base;
    private static RestletClient client;

    @BeforeClass
    public static void start() throws Exception {
        // Binds port 0 to let the system pick a free port, then closes the socket so the component
        // can bind that same number.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        component = new Component();
        component.getServers().add(Protocol.HTTP, "127.0.0.1", port);
        Router router = new Router(component.getContext().createChildContext());
        router.attach("/echo", EchoResource.class);
        router.attach("/page/{id}", PageResource.class);
        router.attach("/missing", MissingPageResource.class);
        router.attach("/helper/{id}", HelperResource.class);
        component.getDefaultHost().attach(router);
        component.start();
        base = "http://127.0.0.1:" + port;
        // RestletClient takes host and port separately but targets the same server as base.
        client = new RestletClient("http://127.0.0.1", port);
    }

    @AfterClass
    public static void stop() throws Exception {
        component.stop();
    }

    /**
     * Sends one request with a fresh HTTP Client and returns the whole Response, so tests can
     * check status codes and entities directly.
     */
    private static Response call(Method method, String path, Representation entity) {
        Request request = new Request(method, base + path, entity);
        return new Client(Protocol.HTTP).handle(request);
    }

    @Test
    public void remoteCallReturnsTheDecodedResponse() throws Exception {
        assertEquals("echo hi", client.execute(new Echo("hi"), 5000).text);
    }

    @Test(expected = TimeoutException.class)
    public void slowAnswerTimesOut() throws Exception {
        client.execute(new Echo("slow"), 100);
    }

    @Test
    public void serviceAnswersOnlyPostAndMapsNullAndFailure() throws Exception {
        assertNull(client.execute(new Echo("none"), 5000));
        // Both a null result and a server-side exception reach the caller as null through
        // RestletClient.
        assertNull(client.execute(new Echo("fail"), 5000));
        Form form = new Form();
        // Posting the encoded message by hand under RestRequest.REQUEST_PARAMETER shows the
        // failure as status 500, while GET and PUT below get 405 because the service takes only
        // POST.
        form.add(RestRequest.REQUEST_PARAMETER, RestMessageBase64.encode(new Echo("fail")));
        assertEquals(500, call(Method.POST, "/echo", form.getWebRepresentation()).getStatus().getCode());
        assertEquals(405, call(Method.GET, "/echo", null).getStatus().getCode());
        assertEquals(405, call(Method.PUT, "/echo", new StringRepresentation("x")).getStatus().getCode());
    }

    @Test
    public void pageIsRenderedForGetAndPost() throws Exception {
        Response get = call(Method.GET, "/page/7", null);
        assertEquals(200, get.getStatus().getCode());
        assertEquals(MediaType.TEXT_HTML, get.getEntity().getMediaType());
        assertEquals(CharacterSet.UTF_8, get.getEntity().getCharacterSet());
        assertTrue(get.getEntity().getText().contains("Page 7 (POST: false)"));
        // The POST body is ignored; only the method flips the template's POST flag to true.
        Response post = call(Method.POST, "/page/8", new StringRepresentation("ignored"));
        assertEquals(200, post.getStatus().getCode());
        assertEquals(MediaType.TEXT_HTML, post.getEntity().getMediaType());
        assertTrue(post.getEntity().getText().contains("Page 8 (POST: true)"));
        assertEquals(400, call(Method.GET, "/missing", null).getStatus().getCode());
    }

    @Test
    public void helpersReadRouteAttributesAndHeaders() throws Exception {
        Request request = new Request(Method.GET, base + "/helper/42");
        Form headers = new Form();
        headers.add("X-Flag", "true");
        // Extra headers ride on the client request as a Form under the org.restlet.http.headers
        // attribute; the helper reads them back on the server side.
        request.getAttributes().put("org.restlet.http.headers", headers);
        Response response = new Client(Protocol.HTTP).handle(request);
        assertEquals("true true false 42 true", response.getEntity().getText());
    }

}
