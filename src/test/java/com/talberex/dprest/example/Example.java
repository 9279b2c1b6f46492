/*
 * Wires a request type to its resource and a template page onto one Router, then drives both.
 * Hello goes out through RestletClient and returns a Greeting, and the page is fetched with a
 * plain GET. HttpJobsTest also routes PageResource at /page/{id}.
 */
package com.talberex.dprest.example;

import com.talberex.dprest.RestRequest;
import com.talberex.dprest.RestResponse;
import com.talberex.dprest.restlet.RestletClient;
import com.talberex.dprest.restlet.resource.RestletRequestResourceAdapter;
import com.talberex.dprest.web.converter.IntegerConverter;
import com.talberex.dprest.web.resource.FreeMarkerResource;

import java.util.HashMap;
import java.util.Map;

import org.restlet.Client;
import org.restlet.Component;
import org.restlet.Router;
import org.restlet.data.Protocol;
import org.restlet.resource.ResourceException;

/**
 * Example (kept out of the library jar): serves one request resource and one FreeMarker page on a
 * loopback port, calls both, prints what came back and stops.
 */
public class Example {

    /**
     * Ties the request to Greeting as its reply type; getUri must match the /hello route attached
     * in main.
     */
    public static class Hello implements RestRequest<Greeting> {
        private static final long serialVersionUID = 1L;
        final String name;

        public Hello(String name) {
            this.name = name;
        }

        public String getUri() {
            return "/hello";
        }

        public Class<Greeting> getResponseClass() {
            return Greeting.class;
        }
    }

    public static class Greeting implements RestResponse {
        private static final long serialVersionUID = 1L;
        final String text;

        public Greeting(String text) {
            this.text = text;
        }
    }

    public static class HelloResource extends RestletRequestResourceAdapter<Hello, Greeting> {
        @Override
        protected Greeting process(Hello request) {
            // For the name "world" the reply text is "Hello, world!".
            return new Greeting("Hello, " + request.name + "!");
        }
    }

    public static class PageResource extends FreeMarkerResource {
        public PageResource() {
            super("page.ftl");
        }

        @Override
        protected String process() throws ResourceException {
            Map<String, Object> model = new HashMap<String, Object>();
            // The {id} route value comes back as an Integer, so /page/7 puts 7 in the model, and
            // isPost fills the template's POST flag.
            model.put("id", getReqAttr("id", IntegerConverter.getInstance()));
            model.put("post", isPost());
            return parse(model);
        }
    }

    public static void main(String[] args) throws Exception {
        // The first argument, if given, picks the port; otherwise 8182 is used.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8182;
        Component component = new Component();
        component.getServers().add(Protocol.HTTP, "127.0.0.1", port);
        Router router = new Router(component.getContext().createChildContext());
        router.attach("/hello", HelloResource.class);
        router.attach("/page/{id}", PageResource.class);
        component.getDefaultHost().attach(router);
        component.start();
        try {
            // Waits up to 5000 for the decoded Greeting, the same limit the tests give calls that
            // should succeed.
            Greeting greeting = new RestletClient("http://127.0.0.1", port).execute(new Hello("world"), 5000);
            System.out.println("response: " + greeting.text);
            String page = new Client(Protocol.HTTP).get("http://127.0.0.1:" + port + "/page/7").getEntity().getText();
            System.out.println("page: " + page);
        } finally {
            // Stops the server even when a call throws, so the port is released.
            component.stop();
        }
    }

}
