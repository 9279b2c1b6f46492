/*
 * Checks library helpers without a server: Base64 message encoding with gzip for Compressible
 * types, session lifetime and renewal in SessionRealm, class path FreeMarker rendering, the text
 * converters, and lookup of generic type arguments. Each test builds its own objects, so the tests
 * share no state.
 */
package com.talberex.dprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talberex.dprest.restlet.session.AuthenticationException;
import com.talberex.dprest.restlet.session.Session;
import com.talberex.dprest.restlet.session.SessionRealm;
import com.talberex.dprest.util.FreemarkerUtils;
import com.talberex.dprest.util.Generics;
import com.talberex.dprest.util.RestMessageBase64;
import com.talberex.dprest.web.converter.BooleanConverter;
import com.talberex.dprest.web.converter.Converter;
import com.talberex.dprest.web.converter.EnumConverter;
import com.talberex.dprest.web.converter.IntegerConverter;
import com.talberex.dprest.web.converter.UUIDConverter;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class LocalJobsTest {

    public static class Plain implements RestResponse {
        private static final long serialVersionUID = 1L;
        final String text;

        Plain(String text) {
            this.text = text;
        }
    }

    /**
     * Marking a message Compressible makes RestMessageBase64 gzip it before Base64, as the magic
     * bytes checked below show.
     */
    public static class Zipped extends Plain implements Compressible {
        private static final long serialVersionUID = 1L;

        Zipped(String text) {
            super(text);
        }
    }

    @Test
    public void messagesRoundTripPlainAndGzipped() throws Exception {
        String plain = RestMessageBase64.encode(new Plain("hello"));
        assertEquals("hello", RestMessageBase64.decode(plain, Plain.class).text);
        // 500 copies of "abc" give 1500 highly repetitive characters, so the gzipped and encoded
        // form comes out shorter than the text itself.
        String text = String.join("", Collections.nCopies(500, "abc"));
        String zipped = RestMessageBase64.encode(new Zipped(text));
        byte[] bytes = com.noelios.restlet.util.Base64.decode(zipped);
        // 0x1f 0x8b open every gzip stream.
        assertEquals((byte) 0x1f, bytes[0]);
        assertEquals((byte) 0x8b, bytes[1]);
        assertTrue(zipped.length() < text.length());
        assertEquals(text, RestMessageBase64.decode(zipped, Zipped.class).text);
    }

    @Test
    public void sessionsKeepAttributesAndExpire() throws Exception {
        // The sleeps below are timed against the 1 given here. Two 600 ms waits keep the session
        // alive only because each get renews it, while 1100 ms without access lets a session
        // lapse.
        SessionRealm realm = new SessionRealm("test", 1);
        Session session = realm.newSession();
        session.put("user", "ana");
        assertSame(session, realm.get(session.getUuid()));
        // A lookup by the UUID's string form finds the same session as one by the UUID.
        assertEquals("ana", realm.get(session.getUuid().toString()).get("user"));

        TimeUnit.MILLISECONDS.sleep(600);
        long before = session.getExpiresAt().getTime();
        realm.get(session.getUuid());
        // The get after 600 ms pushed the expiry forward by at least 500 ms, so access renews the
        // session.
        assertTrue(session.getExpiresAt().getTime() >= before + 500);
        TimeUnit.MILLISECONDS.sleep(600);
        // 1200 ms after creation the session is still found, which only holds because of the
        // renewal above.
        realm.get(session.getUuid());

        Session expired = realm.newSession();
        TimeUnit.MILLISECONDS.sleep(1100);
        // Creating another session is expected to purge lapsed ones; reflection reads the private
        // sessions map to prove the expired entry is gone, not just rejected.
        realm.newSession();
        Field sessions = SessionRealm.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        assertFalse(((Map<?, ?>) sessions.get(realm)).containsKey(expired.getUuid()));
        // Expired, invalidated and never-issued UUIDs each fail with AuthenticationException.
        assertAuthenticationFails(realm, expired.getUuid());
        session.invalidate();
        assertAuthenticationFails(realm, session.getUuid());
        assertAuthenticationFails(realm, UUID.randomUUID());
    }

    private static void assertAuthenticationFails(SessionRealm realm, UUID uuid) {
        try {
            realm.get(uuid);
            fail("no AuthenticationException for " + uuid);
        } catch (AuthenticationException expected) {
        }
    }

    @Test
    public void templatesRenderFromTheClassPath() throws Exception {
        Map<String, Object> model = new HashMap<String, Object>();
        model.put("id", 3);
        model.put("post", false);
        // Both parse forms render the same template, one returning a String and one writing to a
        // Writer; a template not on the class path raises IOException.
        assertTrue(FreemarkerUtils.parse("page.ftl", model).contains("Page 3 (POST: false)"));
        StringWriter writer = new StringWriter();
        FreemarkerUtils.parse("page.ftl", model, writer);
        assertTrue(writer.toString().contains("Page 3"));
        try {
            FreemarkerUtils.parse("missing.ftl", model);
            fail("missing template rendered");
        } catch (IOException expected) {
        }
    }

    enum Color { RED, GREEN, BLUE }

    @Test
    public void convertersTurnTextIntoValues() {
        UUID uuid = UUID.randomUUID();
        assertEquals(Boolean.TRUE, BooleanConverter.getInstance().fromString("TRUE"));
        // Case is ignored for "TRUE", yet "1" reads as false, not true.
        assertEquals(Boolean.FALSE, BooleanConverter.getInstance().fromString("1"));
        assertEquals(Integer.valueOf(-12), IntegerConverter.getInstance().fromString("-12"));
        // The text is an ordinal: "2" picks the third constant, BLUE.
        assertEquals(Color.BLUE, new EnumConverter<Color>(Color.values()).fromString("2"));
        assertEquals(uuid, UUIDConverter.getInstance().fromString(uuid.toString()));
        Converter<?>[] converters = { BooleanConverter.getInstance(), IntegerConverter.getInstance(),
                new EnumConverter<Color>(Color.values()), UUIDConverter.getInstance() };
        for (Converter<?> converter : converters) {
            assertNull(converter.fromString(null));
            assertNull(converter.fromString(""));
        }
        // NumberFormatException extends IllegalArgumentException, so one catch covers both the
        // Integer parse and the UUID parse of "x1".
        for (Converter<?> converter : new Converter<?>[] { IntegerConverter.getInstance(), UUIDConverter.getInstance() }) {
            try {
                converter.fromString("x1");
                fail("malformed text converted by " + converter);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    interface Pair<A, B> {
    }

    static class StringIntPair implements Pair<String, Integer> {
    }

    /**
     * SubPair declares no type arguments itself, so the lookup must climb to StringIntPair to find
     * them.
     */
    static class SubPair extends StringIntPair {
    }

    @Test
    public void genericTypeIsFoundThroughSuperclasses() {
        // Index 1 selects the second argument of Pair, Integer; index 0 selects String.
        assertEquals(Integer.class, Generics.getGenericType(new StringIntPair(), Pair.class, 1));
        assertEquals(String.class, Generics.getGenericType(new SubPair(), Pair.class, 0));
        try {
            // Object does not implement Pair, so the lookup throws IllegalArgumentException.
            Generics.getGenericType(new Object(), Pair.class, 0);
            fail("found a type argument where Pair is not implemented");
        } catch (IllegalArgumentException expected) {
        }
    }

}
