/*
 * Base class for HTML pages rendered from a FreeMarker template whose name is fixed at
 * construction. Subclasses implement process and can call parse to render that template with a
 * data model. Both GET (through represent) and POST (through acceptRepresentation) send the string
 * from process as UTF-8 text/html. text/html is the only variant this class registers.
 */
package com.talberex.dprest.web.resource;

import com.talberex.dprest.util.FreemarkerUtils;

import java.util.Map;

import org.restlet.data.CharacterSet;
import org.restlet.data.MediaType;
import org.restlet.data.Status;
import org.restlet.resource.Representation;
import org.restlet.resource.ResourceException;
import org.restlet.resource.StringRepresentation;
import org.restlet.resource.Variant;

public abstract class FreeMarkerResource extends ResourceAdapter {

    private final String templateName;

    public FreeMarkerResource(String templateName) {
        this.templateName = templateName;
        // Registers text/html as the variant that represent is asked to produce.
        getVariants().add(new Variant(MediaType.TEXT_HTML));
    }

    /**
     * parses and throws Http error 400.
     *
     * @param dataModel model
     * @return parsed string
     * @throws ResourceException
     */
    protected String parse(Map<String, Object> dataModel) throws ResourceException {
        try {
            // Any failure, including Errors, is printed and rethrown as 400 Bad Request with the
            // cause attached.
            return FreemarkerUtils.parse(templateName, dataModel);
        } catch (Throwable t) {
            t.printStackTrace();
            throw new ResourceException(Status.CLIENT_ERROR_BAD_REQUEST, t);
        }
    }

    @Override
    public Representation represent(Variant variant) throws ResourceException {
        StringRepresentation representation = new StringRepresentation(process(), MediaType.TEXT_HTML);
        // Declares UTF-8 explicitly, so the response states the charset of the rendered text.
        representation.setCharacterSet(CharacterSet.UTF_8);
        return representation;
    }

    @Override
    public boolean allowPost() {
        // Turning on POST lets Restlet route POST requests to acceptRepresentation.
        return true;
    }

    @Override
    public void acceptRepresentation(Representation entity) throws ResourceException {
        // The posted entity is ignored; the same page is rendered and set as the response body.
        StringRepresentation representation = new StringRepresentation(process(), MediaType.TEXT_HTML);
        representation.setCharacterSet(CharacterSet.UTF_8);
        getResponse().setEntity(representation);
    }

    // Produces the HTML body sent for both GET and POST requests.
    protected abstract String process() throws ResourceException;

}
