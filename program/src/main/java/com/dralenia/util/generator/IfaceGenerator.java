/*
 * Rewrites Java source files in place so that each bean class gets generated SOAP serialize and
 * deserialize methods built from its declared fields. process walks a class and then, recursively,
 * the types of its fields and of its List elements, recording each class name in found so that
 * each class is handled once. modifySource reads the class's file, can drop JAXB annotation lines,
 * inserts the generated methods before each line that is exactly "}", and writes the result back.
 * writeSerialize and writeDeserialize emit the method bodies field by field, and readAnnotation
 * supplies each XML element name.
 */
package com.dralenia.util.generator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlElement;

import org.apache.commons.io.FileUtils;

public class IfaceGenerator {

    /**
     * Generated lines end in CRLF whatever the platform.
     */
    private static final String EOL = "\r\n";
    /**
     * Read once when the class loads. Paths are built by plain concatenation, so the value must
     * end with a path separator; if the property is unset, the paths begin with the text "null".
     */
    private static final String SOURCE_PATH = System.getProperty("source.path");

    /**
     * Output goes to the same directory, so each processed file is overwritten.
     */
    private static final String TARGET_PATH = SOURCE_PATH;

    /**
     * Holds the names of classes already processed; only the keys matter, and the map is never
     * cleared, so a later process call in the same run skips every class seen before.
     */
    private static HashMap<String, String> found = new HashMap<>();

    public static void main(String[] args) throws Exception {
    }

    /**
     * Root names get a serialize() that wraps the body in a full SOAP message with an envelope, a
     * header and a body; all other names get serialize(String xName), which returns a bare
     * element.
     */
    public static boolean isRootElement(String name) {
        if (name.equals("ADUCIDbinding") || name.equals("ADUCIDrequest") || name.startsWith("AIM")) {
            return true;
        }

        return false;
    }

    /**
     * Works depth first: the class's own file is rewritten before any field type is visited. The
     * found check comes before any work, so cyclic field references stop instead of recursing
     * forever.
     */
    public static void process(Class theClass, boolean stripe) throws Exception {
        if (theClass == null) {
            return;
        }
        // Simple names are compared, so a class named String, Integer, Object or List is skipped
        // whatever its package.
        if (theClass.getSimpleName().equals("String") || theClass.getSimpleName().equals("Integer") || theClass.getSimpleName().equals("Object") || theClass.getSimpleName().equals("List")) {
            return;
        }

        String name = theClass.getName();
        if (found.get(name) == null) {
            found.put(name, name);
        } else {
            return;
        }
        modifySource(theClass, stripe);

        // A plain field type is followed only if a matching .java file exists under SOURCE_PATH. A
        // List field is followed through its first type argument with no file check, and that
        // argument must be a plain Class or the cast throws ClassCastException.
        for (Field field : theClass.getDeclaredFields()) {

            // recurse
            if (!field.getType().isPrimitive() && !field.getType().isArray() && !field.getType().getSimpleName().equals("String") && !field.getType().getSimpleName().equals("Integer") && !field.getType().getSimpleName().equals("List") && new File(SOURCE_PATH + field.getType().getSimpleName() + ".java").exists()) {
                process(field.getType(), stripe);
            }

            Class fieldType = field.getType();
            if (fieldType.getSimpleName().equals("List")) {
                process(((Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]), stripe);
            }
        }
    }

    /**
     * Builds the whole new file text in sb line by line, then writes it over the file at
     * TARGET_PATH.
     */
    public static void modifySource(Class theClass, boolean stripe) throws Exception {
        StringBuilder sb = new StringBuilder();
        Field[] fields = theClass.getDeclaredFields();

        File f = new File(SOURCE_PATH + theClass.getSimpleName() + ".java");
        boolean addSerailize = false;
        // If the text already contains "serialize(" anywhere, no methods or imports are added, so
        // running again over a rewritten file only repeats the annotation stripping.
        String testTmp = Files.readString(Paths.get(SOURCE_PATH + theClass.getSimpleName() + ".java"));
        if (!testTmp.contains("serialize(")) {
            addSerailize = true;
        }

        BufferedReader br = new BufferedReader(new FileReader(f));

        String st;
        while ((st = br.readLine()) != null) {
            // This check runs before the current line is appended, so the generated methods land
            // just above the brace. Only an unindented "}" with nothing else on the line matches.
            if (st.equals("}")) {
                if (addSerailize) {
                    // Both branches name the body variable element, so the shared field code from
                    // writeSerialize can call element.addChild either way.
                    if (isRootElement(theClass.getSimpleName())) {
                        sb.append("   public SOAPMessage serialize() {" + EOL);
                        sb.append("      SOAPMessage sMessage = new SOAPMessage();" + EOL);
                        sb.append("      SOAPMessageHeader smHeader = new SOAPMessageHeader();" + EOL);
                        sb.append("      sMessage.setSmHeader(smHeader);" + EOL);
                        sb.append("      smHeader.setContentType(SOAPConstants.MIME_TYPE_APPLICATION_SOAP_XML + \"; charset=UTF-8\");" + EOL);
                        sb.append("      SOAPEnvelope sEnvelope = new SOAPEnvelope();" + EOL);
                        sb.append("      sMessage.setsEnvelope(sEnvelope);" + EOL);
                        sb.append("      SOAPHeader sHeader = new SOAPHeader();" + EOL);
                        sb.append("      sEnvelope.setsHeader(sHeader);" + EOL);
                        sb.append("      SOAPBody element = new SOAPBody(\"" + theClass.getSimpleName() + "\");" + EOL);
                        sb.append("      sEnvelope.setsBody(element);" + EOL);
                    } else {
                        sb.append("   public SOAPElement serialize(String xName) {" + EOL);
                        sb.append("      SOAPElement element = new SOAPElement(xName);" + EOL);
                    }

                    // For this class, attributeName is written as an XML attribute instead of a
                    // child element, and the field loops in writeSerialize and writeDeserialize
                    // skip it.
                    if (theClass.getSimpleName().equals("PersonalObjectAttributeType")) {
                        sb.append("       element.setAttribute(\"ns1:attributeName\", attributeName);" + EOL);
                    }

                    sb.append(EOL);
                    sb.append(writeSerialize(theClass, fields));
                    sb.append(EOL);
                    sb.append(writeDeserialize(theClass, fields));
                }
                // The blank line is added before every unindented "}", even when addSerailize is
                // false.
                sb.append(EOL);
            }
            // With stripe set, an annotation line or a line naming the JAXB package is dropped. If
            // that line ends with "{", the following lines are dropped as well, up to and
            // including the first one that contains "})", which covers a multi-line annotation
            // with an array argument.
            if (stripe && (st.strip().startsWith("@Xml") || st.contains("javax.xml.bind.annotation"))) {
                if (st.strip().endsWith("{")) {
                    while ((st = br.readLine()) != null) {
                        if (st.contains("})")) {
                            break;
                        }
                    }
                }
            } else {
                sb.append(st + EOL);
            }

            // This runs after the line is handled, so the imports follow the package line. Any
            // line containing "package " matches, including a comment.
            if (st.contains("package ")) {
                if (addSerailize) {
                    sb.append("import com.dralenia.net.soap.*;" + EOL);
                    sb.append("import java.util.*;" + EOL);
                }
            }
        }
        // The reader is closed before the same file is overwritten below.
        br.close();

        // write result
        FileUtils.writeStringToFile(new File(TARGET_PATH + theClass.getSimpleName() + ".java"), sb.toString());
    }

    /**
     * Emits the field-by-field part of serialize and its return statement; the method header and
     * the element variable come from modifySource. The generated code for each field is wrapped in
     * a null test on this.<field>.
     */
    private static String writeSerialize(Class theClass, Field fields[]) {
        StringBuilder sb = new StringBuilder();

        for (Field field : fields) {
            if (theClass.getSimpleName().equals("PersonalObjectAttributeType") && field.getName().equals("attributeName")) {
                continue;
            }

            sb.append("      if (this." + field.getName() + " != null){" + EOL);

            // These four fields get a typed element. A value that equals
            // IfaceConstants.ATTR_UNLIMITED after lowercasing with Locale.ROOT is marked with the
            // unlimited token type; any other value is marked as a long (the two time fields,
            // prefix s5) or as an int (the two count fields, prefix s7).
            if (field.getName().equals("validityTimeID") || field.getName().equals("expirationCountdownTimeID") || field.getName().equals("validityCountID") || field.getName().equals("expirationCountdownUsesID")) {

                sb.append("      SOAPElement el = new SOAPElement(\"" + field.getName() + "\", " + field.getName() + ");" + EOL);
                sb.append("      if (" + field.getName() + ".toLowerCase(java.util.Locale.ROOT).equals(IfaceConstants.ATTR_UNLIMITED)) {" + EOL);
                sb.append("         el.setAttribute(IfaceConstants.XML_ATTR_XMLNS_XSI, IfaceConstants.XML_ATTR_XML_SCHEMA_INSTANCE);" + EOL);
                sb.append("         el.setAttribute(IfaceConstants.XML_ATTR_XSI_TYPE, IfaceConstants.XML_ATTR_UNLIMITED_TOKEN_TYPE);" + EOL);
                sb.append("      } else {" + EOL);
                sb.append("         el.setAttribute(IfaceConstants.XML_ATTR_XMLNS_XSI, IfaceConstants.XML_ATTR_XML_SCHEMA_INSTANCE);" + EOL);

                if (field.getName().equals("validityTimeID") || field.getName().equals("expirationCountdownTimeID")) {
                    sb.append("         el.setAttribute(\"xmlns:s5\", IfaceConstants.XML_ATTR_XML_SCHEMA);" + EOL);
                    sb.append("         el.setAttribute(IfaceConstants.XML_ATTR_XSI_TYPE, \"s5:long\");" + EOL);
                } else {
                    sb.append("         el.setAttribute(\"xmlns:s7\", IfaceConstants.XML_ATTR_XML_SCHEMA);" + EOL);
                    sb.append("         el.setAttribute(IfaceConstants.XML_ATTR_XSI_TYPE, \"s7:int\");" + EOL);
                }

                sb.append("      }" + EOL);
                // This line and the single-line branches below end without a line break; the EOL
                // appended after the branch supplies it.
                sb.append("         element.addChild(el);");
            } else if (field.getType().getSimpleName().equals("List")) {
                // The element type comes from the field's first generic type argument and decides
                // how each entry is written.
                Class inner = ((Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]);
                sb.append("      if (" + field.getName() + " != null) {" + EOL);
                sb.append("          for (int i = 0; i < " + field.getName() + ".size(); i++) {" + EOL);

                // Simple element types become value elements named by readAnnotation.
                if (inner.isArray() || inner.isPrimitive() || inner.getSimpleName().equals("String") || inner.getSimpleName().equals("Integer")) {
                    sb.append("             element.addChild(new SOAPElement(\"" + readAnnotation(field) + "\", " + field.getName() + ".get(i)));" + EOL);
                } else {
                    // Null entries are left out rather than having serialize called on them.
                    sb.append("          if (" + field.getName() + ".get(i) != null) element.addChild(" + field.getName() + ".get(i).serialize(\"" + readAnnotation(field) + "\"));" + EOL);
                }

                sb.append("          }" + EOL);
                sb.append("      }" + EOL);

            } else if (field.getType().isArray() || field.getType().isPrimitive() || field.getType().getSimpleName().equals("String") || field.getType().getSimpleName().equals("Integer")) {
                sb.append("         element.addChild(new SOAPElement(\"" + readAnnotation(field) + "\", " + field.getName() + "));");
            } else if (field.getType().getSimpleName().equals("Object")) {
                sb.append("         if (" + field.getName() + " instanceof String) {" + EOL);
                sb.append("            SOAPElement attributeValueElement = new SOAPElement(\"" + readAnnotation(field) + "\", (String) " + field.getName() + ");" + EOL);
                sb.append("            attributeValueElement.setAttribute(\"xsi:type\", \"xsd:string\");" + EOL);
                sb.append("            element.addChild(attributeValueElement);" + EOL);
                sb.append("         } else if (" + field.getName() + " instanceof Boolean) {" + EOL);
                sb.append("            SOAPElement attributeValueElement = new SOAPElement(\"" + readAnnotation(field) + "\", String.valueOf(" + field.getName() + "));" + EOL);
                sb.append("            attributeValueElement.setAttribute(\"xsi:type\", \"xsd:boolean\");" + EOL);
                sb.append("            element.addChild(attributeValueElement);" + EOL);
                sb.append("         }" + EOL);
            } else {
                // Any other type is treated as a generated bean and serialized under its element
                // name.
                sb.append("         element.addChild(" + field.getName() + ".serialize(\"" + readAnnotation(field) + "\"));");
            }
            sb.append(EOL + "      }" + EOL + EOL);
        }

        // Must match the variable created in modifySource: sMessage for root classes, element
        // otherwise.
        if (isRootElement(theClass.getSimpleName())) {
            sb.append("      return sMessage;" + EOL);
        } else {
            sb.append("      return element;" + EOL);
        }
        sb.append(EOL + "   }" + EOL);

        return sb.toString();
    }

    /**
     * Emits deserialize(SOAPElement). It returns early on a null message, and on an empty one
     * except for PersonalObjectAttributeType. Each field is assigned only when its lookup is
     * non-null, so a missing element keeps the field's current value.
     */
    private static String writeDeserialize(Class theClass, Field fields[]) {
        StringBuilder sb = new StringBuilder();
        sb.append("   @SuppressWarnings(\"unchecked\")" + EOL);
        sb.append("   public void deserialize(SOAPElement message) {" + EOL);
        sb.append("      if (message == null) {" + EOL);
        sb.append("         return;" + EOL);
        sb.append("      }" + EOL);
        if(!theClass.getSimpleName().equals("PersonalObjectAttributeType")){
            sb.append("      if (message.isEmpty()) {" + EOL);
            sb.append("         return;" + EOL);
            sb.append("      }" + EOL);
        }
        sb.append(EOL);
        for (Field field : fields) {
            if (theClass.getSimpleName().equals("PersonalObjectAttributeType") && field.getName().equals("attributeName")) {
                continue;
            }

            // Array fields are always read through getElementByteArrayValue, whatever their
            // component type.
            if (field.getType().isArray()) {
                sb.append("      if (message.getElementByteArrayValue(\"" + readAnnotation(field) + "\") != null) {" + EOL);
                sb.append("         " + field.getName() + " = message.getElementByteArrayValue(\"" + readAnnotation(field) + "\");");
                sb.append(EOL + "      }" + EOL + EOL);
            } else if (field.getType().getSimpleName().equals("String")) {
                sb.append("      if (message.getElementTextValue(\"" + readAnnotation(field) + "\") != null) {" + EOL);
                sb.append("         " + field.getName() + " = message.getElementTextValue(\"" + readAnnotation(field) + "\");");
                sb.append(EOL + "      }" + EOL + EOL);
            } else if (field.getType().getSimpleName().equals("Integer")) {
                // An Integer field's presence is tested through the text value, and the field is
                // then filled by getElementIntegerValue.
                sb.append("      if (message.getElementTextValue(\"" + readAnnotation(field) + "\") != null) {" + EOL);
                sb.append("         " + field.getName() + " = message.getElementIntegerValue(\"" + readAnnotation(field) + "\");");
                sb.append(EOL + "      }" + EOL + EOL);
            } else if (field.getType().getSimpleName().equals("List")) {
                // Whenever the lookup returns non-null, the list is replaced by a new ArrayList,
                // so earlier contents are discarded.
                String xtype = ((Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]).getSimpleName();
                Class inner = ((Class) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]);

                sb.append("      if (message.getAllElementsByTagName(\"" + readAnnotation(field) + "\") != null) {" + EOL);
                sb.append("         " + field.getName() + " = new ArrayList<" + xtype + ">();" + EOL);
                sb.append("         ArrayList<SOAPElement> elements_" + field.getName() + " = message.getAllElementsByTagName(\"" + readAnnotation(field) + "\");" + EOL);
                sb.append("         for (SOAPElement x : elements_" + field.getName() + ") {" + EOL);

                // Simple element types are filled from each element's text. Bean element types are
                // created with a no-argument constructor and filled by their own deserialize.
                if (inner.isArray() || inner.isPrimitive() || inner.getSimpleName().equals("String") || inner.getSimpleName().equals("Integer")) {
                    sb.append("            " + xtype + " tmp = x.getElementTextValue();" + EOL);
                } else {
                    sb.append("            " + xtype + " tmp = new " + xtype + "();" + EOL);
                    sb.append("            tmp.deserialize(x);" + EOL);
                }
                sb.append("            " + field.getName() + ".add(tmp);" + EOL);

                sb.append("         }" + EOL);
                sb.append("      }" + EOL);
                sb.append(EOL);
            } else if (field.getType().getSimpleName().equals("Object")) {
                // This branch uses fixed names, not the field's own name: it finds
                // "attributevalue" and takes the value of any attribute whose key contains "type",
                // the last match winning. It then sets attributeValue from the text or the boolean
                // reading of "attributeValue", depending on whether that type ends in string or
                // boolean.
                sb.append("      if (!message.isEmpty()) {" + EOL);
                sb.append("         SOAPElement attributeValueElement = message.getElementByTagName(\"attributevalue\");" + EOL);
                sb.append("         Hashtable<String, String> attributeValueAttributes = attributeValueElement.getAttributes();" + EOL);
                sb.append("         String attributeValueType = null;" + EOL);
                sb.append("         for (String key : attributeValueAttributes.keySet()) {" + EOL);
                sb.append("             if (key.contains(\"type\")) {" + EOL);
                sb.append("                 attributeValueType = attributeValueAttributes.get(key);" + EOL);
                sb.append("             }" + EOL);
                sb.append("         }" + EOL);
                sb.append("         if (attributeValueType != null && attributeValueType.endsWith(\"string\")) {" + EOL);
                sb.append("             attributeValue = message.getElementTextValue(\"attributeValue\");" + EOL);
                sb.append("         } else if (attributeValueType != null && attributeValueType.endsWith(\"boolean\")) {" + EOL);
                sb.append("             attributeValue = message.getElementBooleanValue(\"attributeValue\");" + EOL);
                sb.append("         }" + EOL);

                sb.append("      }" + EOL);
                sb.append(EOL);
                sb.append(EOL);
            } else {
                // A nested bean is created and filled only when an element with its name exists.
                sb.append("      if (message.getElementByTagName(\"" + readAnnotation(field) + "\") != null) {" + EOL);
                sb.append("         " + field.getName() + " = new " + field.getType().getSimpleName() + "();" + EOL);
                sb.append("         " + field.getName() + ".deserialize(message.getElementByTagName(\"" + readAnnotation(field) + "\"));" + EOL);
                sb.append("      }" + EOL);
                sb.append(EOL);
            }
        }
        // attributeName is restored from any message attribute whose key contains "attributename";
        // if several keys match, the one visited last wins.
        if (theClass.getSimpleName().equals("PersonalObjectAttributeType")) {

            sb.append("      Hashtable<String, String> personalObjectAttributeAttributes = message.getAttributes();" + EOL);
            sb.append("      for (String key : personalObjectAttributeAttributes.keySet()) {" + EOL);
            sb.append("          if (key.contains(\"attributename\")) {" + EOL);
            sb.append("              attributeName = personalObjectAttributeAttributes.get(key);" + EOL);
            sb.append("          }" + EOL);
            sb.append("      }" + EOL);
        }
        sb.append(EOL + "   }" + EOL);
        return sb.toString();
    }

    public static String readAnnotation(Field field) {
        XmlElement xmlElement = field.getAnnotation(XmlElement.class);
        // JAXB uses "##default" as the XmlElement name when none is given, so that case and a
        // field with no annotation both fall back to the Java field name.
        if (xmlElement != null && !xmlElement.name().equals("##default")) {
            return xmlElement.name();
        } else {
            return field.getName();
        }
    }

    /**
     * Applies the same line filtering as modifySource but generates no methods. The soap import is
     * added after the package line every time, with no check for an existing one.
     */
    public static void copy(Class theClass, boolean stripe) throws Exception {

        StringBuilder sb = new StringBuilder();

        File f = new File(SOURCE_PATH + theClass.getSimpleName() + ".java");
        BufferedReader br = new BufferedReader(new FileReader(f));

        String st;
        while ((st = br.readLine()) != null) {
            if (stripe && (st.strip().startsWith("@Xml") || st.contains("javax.xml.bind.annotation"))) {
                if (st.strip().endsWith("{")) {
                    while ((st = br.readLine()) != null) {

                        if (st.contains("})")) {
                            break;
                        }
                    }
                }
            } else {
                sb.append(st + EOL);
            }

            if (st.contains("package ")) {
                sb.append("import com.dralenia.net.soap.*;" + EOL);
            }
        }
        br.close();

        // write result
        FileUtils.writeStringToFile(new File(TARGET_PATH + theClass.getSimpleName() + ".java"), sb.toString());
    }
}
