package com.dralenia.util.generator;

import com.dralenia.iface.ErrorEnvType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.xml.bind.annotation.XmlElement;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The generator rewrites an iface source that has only its JAXB form into one with
 * SOAP serialize/deserialize code.
 */
class IfaceGeneratorTest {

    // one folder for the class: the generator reads source.path once, when it loads
    @TempDir
    static Path tmp;

    /** Writes the source of the type, runs the generator on it and reads back what it wrote. */
    private static String generate(Class<?> type, String source) throws Exception {
        Path file = tmp.resolve(type.getSimpleName() + ".java");
        Files.writeString(file, source);
        // read once, when the generator class loads
        System.setProperty("source.path", tmp.toString() + "/");
        IfaceGenerator.process(type, true);
        return Files.readString(file);
    }

    @Test
    void addsSoapCodeAndStripsTheAnnotations() throws Exception {
        String out = generate(ErrorEnvType.class, String.join("\n",
                "package com.dralenia.iface;",
                "",
                "import javax.xml.bind.annotation.XmlAccessType;",
                "import javax.xml.bind.annotation.XmlAccessorType;",
                "import javax.xml.bind.annotation.XmlElement;",
                "",
                "@XmlAccessorType(XmlAccessType.FIELD)",
                "public class ErrorEnvType {",
                "    @XmlElement(required = true)",
                "    protected String status;",
                "}",
                ""));
        assertTrue(out.contains("serialize(String"), out);
        assertTrue(out.contains("deserialize(SOAPElement"), out);
        assertTrue(out.contains("\"status\""), out);
        assertFalse(out.contains("@XmlElement"), out);
        assertTrue(out.contains("protected String status;"), out);
    }

    static class CitiesType {
        @XmlElement
        protected List<String> city;
    }

    @Test
    void listOfStringsReadsEachElementUnderTheFieldName() throws Exception {
        String out = generate(CitiesType.class, "package com.dralenia.iface;\n\npublic class CitiesType {\n    protected List<String> city;\n}\n");
        assertTrue(out.contains("getAllElementsByTagName(\"city\")"), out);
        assertTrue(out.contains("String tmp = x.getElementTextValue();"), out);
        assertFalse(out.contains("##default"), out);
    }

    static class ValidityType {
        protected Long validityTimeID;
        protected String status;
    }

    @Test
    void longFieldDoesNotStopTheRun() throws Exception {
        String out = generate(ValidityType.class, "package com.dralenia.iface;\n\npublic class ValidityType {\n    protected Long validityTimeID;\n    protected String status;\n}\n");
        assertTrue(out.contains("deserialize(SOAPElement"), out);
        assertTrue(out.contains("\"status\""), out);
    }
}
