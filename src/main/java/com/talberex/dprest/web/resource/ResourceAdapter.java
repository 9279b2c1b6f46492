package com.talberex.dprest.web.resource;

import com.talberex.dprest.web.converter.Converter;

import java.util.ArrayList;
import java.util.List;

import org.restlet.Context;
import org.restlet.data.Form;
import org.restlet.data.Method;
import org.restlet.data.Parameter;
import org.restlet.data.Request;
import org.restlet.data.Response;
import org.restlet.resource.Resource;

/**
 * Adapter for the resource.
 *
 */
public abstract class ResourceAdapter extends Resource {

    /**
     * Hook for subclasses, since init is final. It runs after super.init, so the request and
     * response are already set.
     */
    protected void onInit(Context context, Request request, Response response) {

    }

    @Override
    public final void init(Context context, Request request, Response response) {
        super.init(context, request, response);
        onInit(context, request, response);
    }

    /**
     * Helper for request routing.
     *
     * @param method request method
     * @return true if request method is method param.
     */
    protected boolean isRequestMethod(Method method) {
        // The argument must be non-null.
        return method.equals(getRequest().getMethod());
    }

    protected boolean isPost() {
        return isRequestMethod(Method.POST);
    }

    protected boolean isGet() {
        return isRequestMethod(Method.GET);
    }

    /**
     * @param converter converter instance
     * @param value     value to convert
     * @return converted value
     */
    protected <T> T convert(Converter<T> converter, String value) {
        return converter.fromString(value);
    }

    /**
     * @param key       route identifier
     * @param converter converter instance
     * @return converted value
     */
    protected <T> T getReqAttr(String key, Converter<T> converter) {
        // The route attribute must be a String or absent, otherwise the cast throws
        // ClassCastException.
        return convert(converter, (String) getRequest().getAttributes().get(key));
    }

    protected <T> List<T> getReqAttrList(String key, Converter<T> converter) {
        List<T> list = new ArrayList<T>();
        // The attribute must hold a Form. A missing key makes the loop throw NullPointerException.
        Form form = (Form) getRequest().getAttributes().get(key);
        for (Parameter parameter : form) {
            // Parameter order is kept. Entries can be null when the converter maps empty values to
            // null.
            list.add(convert(converter, parameter.getValue()));
        }
        return list;
    }

}
