/*
 * Finds text resources on the class path whose name ends in a configurable suffix, splits each one
 * into blocks of lines, and returns entries for the blocks whose product-name value equals the
 * name given to the constructor. findProducts asks findResources for one ManifestReader per
 * matching URL, then pairs each manifest that reader keeps with that URL's text. The suffix is
 * read once in the static initializer, and both the class path lookup and accept, which tests file
 * paths, use it.
 */
package com.teamdev.jxbrowser.chromium.internal;

import com.teamdev.jxbrowser.chromium.ProductEntry;
import com.teamdev.jxbrowser.chromium.ProductListProvider;
import com.teamdev.jxbrowser.chromium.ProductManifest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

final class ProductResourceScanner implements ProductListProvider, FileFilter {

  private static final String fileSuffix;
  private final String productName;

  static {
    fileSuffix = readSuffixProperty();
  }

  /**
   * The decoded string is both the system property key and its default, so when the property is
   * unset the key itself becomes the suffix; any exception from the lookup falls back to the same
   * value.
   */
  private static String readSuffixProperty() {
    String property = ProductManifest.decode("-3pfdgyy7iw30e180852lch6dp");
    try {
      return System.getProperty(property, property);
    } catch (Exception e) {
      return property;
    }
  }

  ProductResourceScanner(String productName) {
    this.productName = productName;
  }

  /**
   * Entries come in the class loader's resource order, then block order within each resource; the
   * list is empty when nothing is found or nothing matches.
   */
  public final List findProducts() {
    List products = new LinkedList();
    Collection collection = findResources(fileSuffix);
    ManifestReader reader;
    for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
      reader = (ManifestReader) iterator.next();
      Collection products1 = new LinkedList();
      for (ProductManifest manifest : reader.readProducts())
        products1.add(new ProductEntry(manifest, reader.urlText));
      products.addAll(products1);
    }
    return products;
  }

  public final boolean accept(File file) {
    String absolutePath = file.getAbsolutePath();
    // Only the path is lowercased, so a suffix holding uppercase letters could never match.
    return absolutePath.toLowerCase().endsWith(fileSuffix);
  }

  /**
   * The resource path is the decoded directory, a slash, then the file name; if getResources
   * throws, the still-empty collection is returned.
   */
  private Collection<ManifestReader> findResources(String fileName) {
    Collection result = new LinkedList();
    StringBuilder path = new StringBuilder(ProductManifest.decode("-asu0f8zb2yey"));
    path.append('/');
    path.append(fileName);
    try {
      Enumeration urls = getClass().getClassLoader().getResources(path.toString());
      URL url;
      while (urls.hasMoreElements()) {
        url = (URL) urls.nextElement();
        result.add(new ManifestReader(this.productName, url));
      }
      return result;
    } catch (IOException e) {
      return result;
    }
  }

  private static final class ManifestReader {

    private final URL url;
    private final String productName;
    private final String urlText;

    /**
     * Both arguments are required; urlText keeps the URL string that findProducts stores with each
     * entry.
     */
    private ManifestReader(String productName, URL url) {
      if (productName == null)
        throw new IllegalArgumentException("Product Name cannot be null.");
      if (url == null)
        throw new IllegalArgumentException("URL cannot be null.");
      this.url = url;
      this.productName = productName;
      this.urlText = url.toString();
    }

    // Reads the resource block by block and keeps the manifests whose product name matches.
    private List<ProductManifest> readProducts() {
      List result = new LinkedList();
      try {
        InputStream istream = this.url.openStream();
        InputStreamReader iSReader = new InputStreamReader(istream);
        BufferedReader reader = new BufferedReader(iSReader);
        boolean isFinished = false;
        while (!isFinished) {
          boolean containsMarker = false;
          StringBuilder lines = new StringBuilder();
          // A block is normally 11 lines, and each line starting with the second marker adds two
          // to the limit; for example, one such line makes the block 13 lines, so oneMore becomes
          // false and no look-ahead line is read.
          int limit = 11;
          String line;
          for (int i = 0; i < limit; i++)
            if ((line = reader.readLine()) == null) {
              isFinished = true;
              break;
            } else {
              if (line.startsWith(ProductManifest.decode("2s9ygje")))
                containsMarker = true;
              if (line.startsWith(ProductManifest.decode("-1klba9o9enzdhkxsqlsitm8cm")))
                limit += 2;
              lines.append(line).append('\n');
            }
          // For a plain 11-line block, one more line is read: if it is empty, ready stays false
          // and nothing more is skipped; if it starts with the marker, it and the line after it
          // join the block; any other non-empty line is dropped.
          boolean oneMore = limit == 11;
          boolean ready = true;
          if (oneMore && (line = reader.readLine()) != null) {
            ready = line.length() != 0;
            if (line.startsWith(ProductManifest.decode("-1klba9o9enzdhkxsqlsitm8cm"))) {
              lines.append(line).append('\n');
              lines.append(reader.readLine()).append('\n');
            }
          }
          // A block cut short by the end of the stream is never parsed, even if it holds the
          // marker.
          if (!isFinished) {
            if (containsMarker) {
              ByteArrayInputStream stream = new ByteArrayInputStream(lines.toString().getBytes());
              ProductManifest manifest = new ProductManifest(stream);
              // The block is parsed from its bytes in the platform default charset; equals returns
              // false for a null value, so blocks without a product name are skipped.
              String productName = manifest.getValue(ProductManifest.decode("1q7n272qd84"));
              if (this.productName.equals(productName))
                result.add(manifest);
            }
            if (ready)
              isFinished = reader.readLine() == null;
          }
        }
        return result;
      } catch (IOException e) {
        return new ArrayList();
      }
    }
  }

}
