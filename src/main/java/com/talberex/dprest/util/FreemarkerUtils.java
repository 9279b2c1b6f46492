/*
 * Renders Freemarker templates found on the classpath with a data model, into a writer or a
 * string. A single Configuration is shared by all calls and set up once when the class loads.
 */
package com.talberex.dprest.util;

import freemarker.cache.URLTemplateLoader;
import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.Map;

/**
 * Classe estática para ajudar a manipular templates Freemarker.
 * <a href="http://www.freemarker.org/">Freemarker</a>
 */
public class FreemarkerUtils {

	private static class DPTemplateLoader extends URLTemplateLoader {

		@Override
		protected URL getURL(String name) {
			// Template names are resolved as resources of the calling thread's context class
			// loader, so names are classpath paths.
			final ClassLoader loader = Thread.currentThread().getContextClassLoader();
			return loader.getResource(name);
		}
		
	}
	
	private final static Configuration cfg;
	
	private FreemarkerUtils() {
		super();
	}

	static {
		cfg = new Configuration();
		cfg.setObjectWrapper(new DefaultObjectWrapper());
		cfg.setTemplateLoader(new DPTemplateLoader());
	}
	
	public static final void parse(String templateName, Map<String, Object> dataModel, Writer writer) 
					throws TemplateException, IOException {
		Template t = cfg.getTemplate(templateName);
		t.process(dataModel, writer);
		writer.flush();
		// The writer is closed here, so callers cannot keep writing to it afterwards.
		writer.close();
	}

	public static final String parse(String templateName, Map<String, Object> dataModel) 
					throws TemplateException, IOException {
		Writer writer = new StringWriter();
		parse(templateName, dataModel, writer);
		// Reading a StringWriter after close still returns its content.
		return writer.toString();
	}

}
