/*
 * Reads the R.java that aapt wrote under aapt.r.dir, target/aapt-r by default, and walks each
 * nested class and each hexadecimal int constant in it with regular expressions. Each constant is
 * looked up by class simple name and field name in every hand-kept R class; a field that exists
 * with a different value, or that no class has, is added to one list of problems. The test fails
 * once with all problems joined, or when nothing was parsed.
 */
package com.daltalor.studio.doodleworld;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;

/** Every resource that aapt packaged has the id that each hand-kept R class gives it. */
public class ResourceIdsTest {
    /**
     * A field present in several of these classes is compared in each of them.
     */
    private static final Class<?>[] HAND_KEPT_R = {
        com.daltalor.studio.doodleworld.R.class, com.daltalor.studio.paintorcore.R.class,
        com.daltalor.studio.painting.R.class, com.daltalor.studio.brushtoolbox.R.class,
        com.daltalor.studio.brushpicker.R.class, com.daltalor.studio.advancecolorpicker.R.class,
        com.daltalor.studio.ads.R.class, com.daltalor.utilitytoolbox.R.class,
    };

    @Test
    public void aaptIdsEqualHandKeptIds() throws Exception {
        String src = new String(Files.readAllBytes(Paths.get(System.getProperty("aapt.r.dir", "target/aapt-r"),
                "R.java")), "UTF-8");
        List<String> problems = new ArrayList<>();
        int count = 0;
        // A class body ends at the first newline followed by four spaces and a closing brace, so
        // nested bodies must be laid out with that indentation.
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(src);
        while (cls.find()) {
            // Only plain int constants with lowercase hex values match; array fields are not
            // compared.
            Matcher m = Pattern.compile("public static final int (\\w+)=(0x[0-9a-f]+);").matcher(cls.group(2));
            while (m.find()) {
                count++;
                int aapt = Integer.decode(m.group(2));
                boolean known = false;
                for (Class<?> r : HAND_KEPT_R) {
                    for (Class<?> type : r.getDeclaredClasses()) {
                        if (!type.getSimpleName().equals(cls.group(1))) continue;
                        try {
                            Field f = type.getDeclaredField(m.group(1));
                            known = true;
                            if (f.getInt(null) != aapt) {
                                problems.add(r.getName() + " " + cls.group(1) + "." + m.group(1) + " is "
                                        + Integer.toHexString(f.getInt(null)) + ", aapt gave " + m.group(2));
                            }
                        } catch (NoSuchFieldException ignored) {
                        }
                    }
                }
                if (!known) problems.add(cls.group(1) + "." + m.group(1) + " is in no R class");
            }
        }
        // Keeps a wrong path or an unexpected layout from passing with nothing checked.
        assertTrue("aapt made no ids", count > 0);
        assertTrue(String.join("\n", problems), problems.isEmpty());
    }
}
