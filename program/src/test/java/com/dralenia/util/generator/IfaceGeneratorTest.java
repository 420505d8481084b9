package com.dralenia.util.generator;

import com.dralenia.iface.ErrorEnvType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Job 9: the generator rewrites an iface source that has only its JAXB form into one with
 * SOAP serialize/deserialize code.
 */
class IfaceGeneratorTest {

    @TempDir
    Path tmp;

    @Test
    void addsSoapCodeAndStripsTheAnnotations() throws Exception {
        Path source = tmp.resolve("ErrorEnvType.java");
        Files.writeString(source, String.join("\n",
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
        // read once, when the generator class loads
        System.setProperty("source.path", tmp.toString() + "/");

        IfaceGenerator.process(ErrorEnvType.class, true);

        String out = Files.readString(source);
        assertTrue(out.contains("serialize(String"), out);
        assertTrue(out.contains("deserialize(SOAPElement"), out);
        assertTrue(out.contains("\"status\""), out);
        assertFalse(out.contains("@XmlElement"), out);
        assertTrue(out.contains("protected String status;"), out);
    }
}
