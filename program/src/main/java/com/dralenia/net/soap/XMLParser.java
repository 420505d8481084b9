/*
 * Parses XML from a Reader into an Element tree with a hand-written recursive scanner that reports
 * malformed input and keeps going. parse resets the shared read position, collects the top-level
 * nodes under a synthetic ROOT element through parseContent, and returns its first child.
 * parseContent gathers text, decodes entities and hands each '<' to parseTag. parseTag builds one
 * element with lowercased names and attributes, then recurses into parseContent for the body until
 * the matching closing tag returns. Comments, declarations and CDATA go through readUntil. The
 * buffer fields are static, so all instances share one input position and parse calls must not
 * overlap.
 */
package com.dralenia.net.soap;

import java.io.IOException;
import java.io.Reader;
import java.util.Hashtable;

/**
 * The read position in readBuffer. Like bufferLength and readBuffer it is static, so every parser
 * instance reads through the same buffer.
 */
public final class XMLParser { private static int bufferIndex;
    /**
     * Number of valid chars in readBuffer. The value -1 means nothing has been read yet, which
     * makes readChar refill on its first call.
     */
    private static int bufferLength = -1;
    /**
     * Sentinel compared by identity. parseTag returns it for '</' and also whenever input ends
     * inside a tag, so parseContent then reads an empty closing name.
     */
    private static final Element closingNode = new Element("");
    private Checkable options;
    private Hashtable entities;
    private static char[] readBuffer;

    private static int readChar(Reader inputSourceReader) throws IOException {
        if (readBuffer == null) {
            readBuffer = new char[8192];
        }
        // Chars remain in the buffer, so no refill is needed.
        if (bufferLength >= 0 && bufferIndex < bufferLength) {
        }
        else {
            if ((bufferLength = inputSourceReader.read(readBuffer, 0, readBuffer.length)) < 0) {
                return -1;
            }
            bufferIndex = 0;
        }
        return readBuffer[bufferIndex++];
    }
    
    /**
     * Returns the decoded text. For an unknown name it reports an error and keeps the reference
     * literally, so the name foo comes back as &foo;.
     */
    private String decodeEntity(String entityName) {
        try {
            return EntityDecoder.decode(entityName, this.entities);
        }
        catch (IllegalArgumentException ex) {
            this.reportError("Unrecognized char entity: " + entityName);
            return "&" + entityName + ';';
        }
    }
    
    public final Element parse(Reader inputSourceReader) {
        // Resetting the static position discards chars left from an earlier parse, so the new
        // Reader starts from its own first char. The buffer array itself is reused.
        bufferIndex = 0;
        bufferLength = -1;
    	// ROOT is a container that lets parseContent collect every top-level node, including stray
    	// text or extra roots. No closing tag for it is expected.
    	final Element rootXmlNode = XMLParser.createNode("ROOT");
    	try {
    		parseContent(rootXmlNode, inputSourceReader);
    	}
        catch (IOException ex) {
            // reportError may throw IllegalArgumentException, which then propagates out of parse.
            // null is returned only when it does not throw.
            this.reportError("XML document could not be read: " + ex.getMessage());
            return null;
        }
    	if (rootXmlNode.getNumChildren() == 0) {
            this.reportError("XML document contains no root element.");
            return null;
        }
        // Extra top-level nodes are listed in the message. For example, '<a/><b/>x<c/>' reports
        // 'b,Text (x),c' and returns a.
        if (rootXmlNode.getNumChildren() > 1) {
            String allOtherRoots = "";
            for (int i = 1; i < rootXmlNode.getNumChildren(); ++i) {
                Element currentRoot;
                if ((currentRoot = rootXmlNode.getChildAt(i)).isTextElement()) {
                    allOtherRoots = allOtherRoots + "Text (" + currentRoot.getText() + "),";
                }
                else {
                    allOtherRoots = allOtherRoots + currentRoot.getTagName() + ",";
                }
            }
            // Drops the trailing comma left by the loop.
            if (allOtherRoots.endsWith(",")) {
                allOtherRoots = allOtherRoots.substring(0, allOtherRoots.length() - 1);
            }
            String firstRootName;
            final Element realRoot;
            if ((realRoot = rootXmlNode.getChildAt(0)).isTextElement()) {
                firstRootName = "TEXT:" + realRoot.getText();
            }
            else {
                firstRootName = realRoot.getTagName();
            }
            this.reportError("XML document contains multiple root elements, only the first root (" + firstRootName + ") will be used. Excessive roots: " + allOtherRoots);
        }
        return rootXmlNode.getChildAt(0);
    }
    
    private static Element createNode(final String name) {
        return new Element(name);
    }
    
    private static Element createTextNode(final String text) {
        return new Element(text, true);
    }
    
    /**
     * Entity names may hold only ASCII letters, digits and '#'. So &#60; and &amp; are collected
     * fully, while any other char ends the reference.
     */
    private static boolean isNameChar(final char c) {
        if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && (c < '0' || c > '9')) {
            if (c != '#') {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Reads until end of input or until a closing tag that matches currentNode's name, adding text
     * and child elements to currentNode. ws holds the pending text run and en a pending entity
     * name after '&'. whitespace records a whitespace run seen before the text run started.
     */
    private void parseContent(final Element currentNode, final Reader inputSourceReader) throws IOException {
        StringBuilder ws = null;
        boolean whitespace = false;
        int read;
        char c = (char)(read = readChar(inputSourceReader));
        StringBuilder en = null;
        while (read != -1) {
            // A tag start first flushes pending text as a text node, so text and elements stay in
            // document order.
            if (c == '<') {
                if (ws != null) {
                    // An unterminated entity at a tag boundary is kept literally, so 'a &b<' gives
                    // the text 'a &b'.
                    if (en != null) {
                        ws.append('&').append(en.toString());
                        en = null;
                    }
                    // Leading whitespace collapses to one space, so '  hi<' becomes ' hi'. The
                    // flag is cleared only here, when a text node is flushed. Trailing whitespace
                    // inside ws is kept as read.
                    if (whitespace) {
                        ws.insert(0, ' ');
                    }
                    if (currentNode != null) {
                        currentNode.addChild(XMLParser.createTextNode(ws.toString()));
                    }
                    ws = null;
                    whitespace = false;
                }
                final Element childNode = this.parseTag(inputSourceReader);
                if (childNode == XMLParser.closingNode) {
                    // read the name of the closing tag up to '>'
                    final StringBuilder closingName = new StringBuilder();
                    int nameRead;
                    // The name keeps any spaces before '>' and is matched ignoring case. At end of
                    // input it holds whatever was read so far.
                    if ((nameRead = readChar(inputSourceReader)) != -1) {
                        char nameChar = (char)nameRead;
                        do {
                            if (nameChar == '>') {
                                break;
                            }
                            closingName.append(nameChar);
                            nameChar = (char)(nameRead = readChar(inputSourceReader));
                        } while (nameRead != -1);
                    }
                    final String closingTag = closingName.toString();
                    if (currentNode != null) {
                        // A match ends this element's content and returns control to parseTag. A
                        // mismatch is reported and scanning continues in the same element, so the
                        // stray closing tag is dropped.
                        if (closingTag.equalsIgnoreCase(currentNode.getTagName())) {
                            return;
                        }
                        currentNode.getTagName();
                        this.reportError("Malformed XML - no appropriate closing tag for " + currentNode.getTagName());
                    }
                }
                else if (currentNode != null && !childNode.ignored) {
                    currentNode.addChild(childNode);
                }
            }
            else if (ws != null) {
                // Inside a text run, ';' decodes the pending name and name chars extend it. Any
                // other char writes the reference back literally followed by that char, so '&a b'
                // keeps '&a ' and text continues.
                if (en != null) {
                    if (c == ';') {
                        ws.append(this.decodeEntity(en.toString()));
                        en = null;
                    }
                    else if (isNameChar(c)) {
                        en.append(c);
                    }
                    else {
                        ws.append('&').append(en).append(c);
                        en = null;
                    }
                }
                else if (c == '&') {
                    en = new StringBuilder();
                }
                else {
                    ws.append(c);
                }
            }
            else if (!isWhitespace(c)) {
                if (c == '&') {
                    en = new StringBuilder();
                    ws = new StringBuilder();
                }
                else {
                    ws = new StringBuilder();
                    ws.append(c);
                }
            }
            else {
                whitespace = true;
            }
            // Text still pending when input ends is never flushed, so trailing text after the last
            // tag is not added.
            c = (char)(read = readChar(inputSourceReader));
        }
    }
    
    private static boolean isWhitespace(final char c) {
        return c == ' ' || c == '\n' || c == '\t' || c == '\n' || c == '\r';
    }
    
    /**
     * Called just after '<' is consumed. Returns closingNode for '</' or truncated input, and an
     * ignored or text node from readUntil for '<!' and '<?'. Otherwise it returns a new element
     * whose content, if any, has already been parsed through parseContent.
     */
    private Element parseTag(final Reader inputSourceReader) throws IOException {
        final StringBuilder tagNameBuilder = new StringBuilder();
        final StringBuilder attrBuffer = new StringBuilder();
        StringBuilder valueBuffer = new StringBuilder();
        char c;
        if ((c = (char)readChar(inputSourceReader)) == '/') {
            return XMLParser.closingNode;
        }
        // After '<!' two more chars pick the form. '--' starts a comment, '[C' tries the rest of
        // CDATA[, and anything else, such as a DOCTYPE, is read up to the next '>'.
        if (c == '!') {
            final char next = (char)readChar(inputSourceReader);
            final char third = (char)readChar(inputSourceReader);
            if (next == '-' && third == '-') {
                return readUntil(inputSourceReader, "-->");
            }
            if (next == '[' && third == 'C') {
                final char[] datatoken = {'D', 'A', 'T', 'A', '['};
                char fourth = (char)readChar(inputSourceReader);
                int si = 0;
                // Matches 'DATA[' one char at a time. On the first mismatch the consumed char is
                // dropped and the section falls back to reading up to '>' as an ignored node.
                while (si < 5 && fourth == datatoken[si]) {
                    if (++si < 5) {
                        fourth = (char)readChar(inputSourceReader);
                    }
                }
                if (si == 5) {
                    return readUntil(inputSourceReader, "]]>");
                }
                return readUntil(inputSourceReader, ">");
            }
            else {
                return readUntil(inputSourceReader, ">");
            }
        }
        else {
            // Processing instructions such as '<?xml ...?>' end at the first '>' and become an
            // ignored node.
            if (c == '?') {
                return readUntil(inputSourceReader, ">");
            }
            while (isWhitespace(c)) {
                c = (char)readChar(inputSourceReader);
            }
            // Tag names are lowercased and end at whitespace, '>' or '/', so '<Item/>' gives the
            // tag 'item'.
            while (!isWhitespace(c) && c != '>' && c != '/') {
                tagNameBuilder.append(Character.toLowerCase(c));
                final int nameRead;
                if ((nameRead = readChar(inputSourceReader)) == -1) {
                    return XMLParser.closingNode;
                }
                c = (char)nameRead;
            }
            while (isWhitespace(c)) {
                c = (char)readChar(inputSourceReader);
            }
            final String tagName = tagNameBuilder.toString();
            final Element newTagNode = XMLParser.createNode(tagName);
            if (c == '>') {
                this.parseContent(newTagNode, inputSourceReader);
                return newTagNode;
            }
            // '/>' right after the name closes an empty element without parsing content. A '/'
            // followed by anything else is reported, and the next char is treated as the start of
            // an attribute name.
            if (c == '/') {
                if ((c = (char)readChar(inputSourceReader)) == '>') {
                    return newTagNode;
                }
                this.reportError("XML malformed - no > after /");
            }
            // Each pass reads one attribute, with c already holding the first char of its name.
            // The loop leaves only by break after '>' or '/>', or by returning closingNode when
            // input ends.
            while (true) {
                attrBuffer.delete(0, attrBuffer.length()).append(Character.toLowerCase(c));
                c = (char)readChar(inputSourceReader);
                while (!isWhitespace(c) && c != '=' && c != '>') {
                    attrBuffer.append(Character.toLowerCase(c));
                    final int attrRead;
                    if ((attrRead = readChar(inputSourceReader)) < 0) {
                        return XMLParser.closingNode;
                    }
                    c = (char)attrRead;
                }
                // A '>' straight after a name means an attribute with no value. It is reported,
                // and the element's content is still parsed.
                if (c == '>') {
                    this.reportError("Unexpected tag closing in tag " + tagName + ", attribute=" + attrBuffer);
                    this.parseContent(newTagNode, inputSourceReader);
                    break;
                }
                while (isWhitespace(c)) {
                    c = (char)readChar(inputSourceReader);
                }
                // A name not followed by '=' is reported and dropped. Unless c is '>', the loop
                // goes on with c as the next name's first char, so <a b c="1"> keeps only c.
                if (c != '=') {
                    this.reportError("Unexpected character " + c + ", expected '=' after attribute " + attrBuffer.toString() + " in tag " + tagName);
                    if (c == '>') {
                        this.parseContent(newTagNode, inputSourceReader);
                        break;
                    }
                }
                else {
                    while (isWhitespace(c = (char)readChar(inputSourceReader))) {}
                    char endQuote;
                    // Quoted values end at the same quote char. An unquoted value uses ' ' as
                    // endQuote, and its first char is taken literally even if it is '&'.
                    if (c == '\"' || c == '\'') {
                        endQuote = c;
                    }
                    else {
                        endQuote = ' ';
                        valueBuffer.append(c);
                    }
                    StringBuilder ref = null;
                    boolean isBreak = false;
                    while (!isBreak) {
                        int read;
                        if ((read = readChar(inputSourceReader)) < 0) {
                            return XMLParser.closingNode;
                        }
                        // Reaching endQuote consumes one more char, so c holds the char after the
                        // value. A space ends an unquoted value through this test and is also
                        // passed over. Tab, newline, '/' or '>' end it through the next test and
                        // leave c on that char.
                        if ((c = (char)read) == endQuote) {
                            isBreak = true;
                            if ((read = readChar(inputSourceReader)) < 0) {
                                return XMLParser.closingNode;
                            }
                            c = (char)read;
                        }
                        else {
                            if (endQuote == ' ' && (c == '/' || c == '>' || isWhitespace(c))) {
                                isBreak = true;
                            }
                            else if (c == '&') {
                                if (ref != null) {
                                    valueBuffer.append('&').append(ref);
                                }
                                ref = new StringBuilder();
                            }
                            else if (ref != null) {
                                if (c == ';') {
                                    valueBuffer.append(this.decodeEntity(ref.toString()));
                                    ref = null;
                                }
                                else if (isNameChar(c)) {
                                    ref.append(c);
                                }
                                else {
                                    valueBuffer.append('&').append(ref).append(c);
                                    ref = null;
                                }
                            }
                            else {
                                valueBuffer.append(c);
                            }
                        }
                    }
                    // A reference still open when the value ends is kept literally, so a="x&y"
                    // stores x&y.
                    if (ref != null) {
                        valueBuffer.append('&').append(ref);
                    }
                    // The attribute is stored before the Codes checks, so it stays on the element
                    // whenever reportError returns normally.
                    newTagNode.setAttribute(attrBuffer.toString(), valueBuffer.toString());
                    if (-1 == Codes.codeOne) {
                        this.reportError("Attribute '" + attrBuffer + "' is not supported for tag '" + tagName + "'.");
                    }
                    else if (-1 == Codes.codeTwo) {
                        this.reportError("Attribute '" + attrBuffer + "' in tag '" + tagName + "' has an invalid value (" + valueBuffer.toString() + ")");
                    }
                    while (isWhitespace(c)) {
                        final int read2;
                        if ((read2 = readChar(inputSourceReader)) < 0) {
                            return XMLParser.closingNode;
                        }
                        c = (char)read2;
                    }
                    // After the value, '>' parses the content and '/>' ends an empty element. Any
                    // other char starts the next attribute name.
                    if (c == '>') {
                        this.parseContent(newTagNode, inputSourceReader);
                        break;
                    }
                    if (c == '/') {
                        int read2;
                        if ((read2 = readChar(inputSourceReader)) < 0) {
                            return XMLParser.closingNode;
                        }
                        c = (char)read2;
                        if (c == '>') {
                            break;
                        }
                        this.reportError("XML malformed - no > after /");
                    }
                    // Clearing here keeps one attribute's value from running into the next.
                    valueBuffer = valueBuffer.delete(0, valueBuffer.length());
                }
            }
            return newTagNode;
        }
    }
    
    /**
     * Collects chars up to the delimiter, which is consumed but not stored. End of input stops the
     * scan and drops any partly matched delimiter chars. '-->' gives an ignored 'comment' node and
     * '>' an ignored 'XML declaration' node, each holding the text in a content attribute. Any
     * other delimiter gives a text node.
     */
    private static Element readUntil(final Reader inputSourceReader, final String delimiter) throws IOException {
        final char[] deli = delimiter.toCharArray();
        int delimiterCounter = 0;
        final StringBuilder result = new StringBuilder();
        boolean endFound = false;
        while (!endFound) {
            int read;
            if ((read = readChar(inputSourceReader)) == -1) {
                break;
            }
            final char c = (char)read;
            if (c == deli[delimiterCounter]) {
                ++delimiterCounter;
                if (delimiterCounter == deli.length) {
                    endFound = true;
                }
            }
            else {
                // After a partial match, a repeated first delimiter char shifts the match window
                // instead of resetting it. For '-->', the input 'a--->' stores the third '-',
                // keeps the counter at 2, ends on '>' and yields 'a-'. Otherwise the matched
                // prefix is put back into the result.
                if (delimiterCounter != 0) {
                    if (c == deli[0] && delimiterCounter > 1) {
                        result.append(c);
                        continue;
                    }
                    result.append(deli, 0, delimiterCounter);
                    delimiterCounter = 0;
                }
                result.append(c);
            }
        }
        String name;
        if (delimiter.equals("-->")) {
            name = "comment";
        }
        else {
            if (!delimiter.equals(">")) {
                return XMLParser.createTextNode(result.toString());
            }
            name = "XML declaration";
        }
        final Element node = XMLParser.createNode(name);
        node.setAttribute("content", result.toString());
        node.ignored = true;
        return node;
    }
    
    /**
     * Throws only when options is set and reports invalid. Otherwise the message is dropped and
     * parsing continues along its recovery path.
     */
    private void reportError(final String text) {
        if (this.options != null && !this.options.isValid()) {
            throw new IllegalArgumentException(text);
        }
    }
}
