/*
 * Turns the AAR lists written by the Maven build into class folders, a linked resource package and
 * R sources. In main mode, each runtime AAR's jars go into target/classes, and its res/, R.txt and
 * manifest go into a numbered folder under target/android. Library resources are then rewritten
 * for aapt1, a small extras package supplies newer framework names, and one aapt run links
 * everything into resources.ap_ and the app's R. The final ids from that run's R.txt feed
 * writeLibraryR, which writes one R per library package, and a properties file tells Robolectric
 * where the manifest and resource package are. Test mode only unpacks the jars of test-only AARs.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Android part of the Maven build, run by exec-maven-plugin as a single-file program.
 *
 * <p>{@code main BASEDIR ANDROID_ALL_JAR FRAMEWORK_RES}: puts the classes of every runtime AAR into
 * target/classes, links the app's res/ with the AARs' res/ through Debian's aapt into
 * target/resources.ap_, writes the app's R and a compact R for each library package, and the
 * test_config.properties that Robolectric reads.
 *
 * <p>{@code test BASEDIR}: puts the classes of the test-only AARs into target/test-classes.
 */
public class AndroidBuild {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final String AAPT_NS = "http://schemas.android.com/aapt";
    private static final String APP_PACKAGE = "com.ixnenor.countries";
    /** Its R is the app's own source file, src/main/java/androidx/cardview/R.java. */
    private static final String KEPT_R_PACKAGE = "androidx.cardview";

    public static void main(String[] args) throws Exception {
        // args[0] picks the mode ("test", or anything else for the main run), args[1] is the
        // project base, args[2] the android-all jar and args[3] the framework-res package handed
        // to aapt's -I.
        Path base = Path.of(args[1]);
        Path target = base.resolve("target");
        if (args[0].equals("test")) {
            // AARs on the main list are skipped because the main run already unpacks them into
            // target/classes, which Maven also puts on the test classpath.
            Set<String> main = new HashSet<>(aars(target.resolve("aar-main.txt")));
            for (String aar : aars(target.resolve("aar-test.txt"))) {
                if (!main.contains(aar)) {
                    unpackClasses(Path.of(aar), target.resolve("test-classes"));
                }
            }
            return;
        }
        Path work = target.resolve("android");
        // The work folder is wiped first, so AAR folders, rewritten res files and the extras
        // package from an earlier run never mix with this one.
        deleteTree(work);
        List<Path> resDirs = new ArrayList<>();
        // The app's own res/ goes first: aapt1 gives precedence to the earliest -S folder holding
        // a resource, so app values override library values of the same name.
        resDirs.add(base.resolve("src/main/res"));
        // The TreeMap sorts library packages so R files are written in a stable order, and AARs
        // that share one package pool their R.txt lines into one list.
        Map<String, List<String>> librarySymbols = new TreeMap<>();
        int n = 0;
        for (String aarName : aars(target.resolve("aar-main.txt"))) {
            Path aar = Path.of(aarName);
            unpackClasses(aar, target.resolve("classes"));
            // Each AAR gets its own numbered folder (aar/0, aar/1, …), so same-named resource
            // files from different libraries don't overwrite each other.
            Path dir = work.resolve("aar/" + (n++));
            unzip(aar, dir, name -> name.startsWith("res/") || name.equals("R.txt")
                    || name.equals("AndroidManifest.xml"));
            if (Files.isDirectory(dir.resolve("res"))) {
                resDirs.add(dir.resolve("res"));
            }
            Path rTxt = dir.resolve("R.txt");
            // An absent or empty R.txt means the library declares no resources, so it needs no R.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                // Symbols of that package are not collected, so no generated R competes with the
                // R.java kept in the app's sources.
                if (!pkg.equals(KEPT_R_PACKAGE)) {
                    librarySymbols.computeIfAbsent(pkg, k -> new ArrayList<>())
                            .addAll(Files.readAllLines(rTxt));
                }
            }
        }
        // Only the copies under target/android are rewritten; index 0, the app's src/main/res, is
        // skipped because rewriteForAapt1 edits files in place.
        for (Path res : resDirs.subList(1, resDirs.size())) {
            rewriteForAapt1(res);
        }
        // The extras package goes on aapt's -I beside framework-res, so library references to the
        // newer android: names resolve.
        Path extras = platformExtras(work, Path.of(args[2]), args[3]);

        Path gen = target.resolve("generated-sources/r");
        // gen is cleared so R files of libraries no longer listed don't linger among the generated
        // sources.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m puts R.java under package folders inside -J; --auto-add-overlay lets later -S folders
        // add resources the earlier ones lack; --output-text-symbols writes the linked R.txt into
        // work, which is read below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", work.toString(),
                "-I", args[3], "-I", extras.toString(),
                "-A", base.resolve("src/main/assets").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // run throws when aapt exits nonzero, so no R or config is written after a failed link.
        run(cmd);

        // Maps "type name" to the final id text; for example, the line "int color primary
        // 0x7f050012" becomes key "color primary" with value "0x7f050012", and styleable lines
        // keep their whole "{ … }" list as the value.
        Map<String, String> finalIds = new LinkedHashMap<>();
        for (String line : Files.readAllLines(work.resolve("R.txt"))) {
            String[] p = line.split(" ", 4);
            finalIds.put(p[1] + " " + p[2], p[3]);
        }
        for (Map.Entry<String, List<String>> lib : librarySymbols.entrySet()) {
            // The app's package is left to the R that aapt wrote into gen for the manifest.
            if (!lib.getKey().equals(APP_PACKAGE)) {
                writeLibraryR(gen, lib.getKey(), lib.getValue(), finalIds);
            }
        }

        // Written under test-classes so the file sits on the test classpath at
        // com/android/tools/test_config.properties.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    private static List<String> aars(Path listFile) throws IOException {
        List<String> out = new ArrayList<>();
        // The list is classpath-style and only its .aar entries are kept; trim drops a trailing
        // newline, and an empty file yields an empty list because the single empty piece isn't an
        // .aar.
        for (String s : Files.readString(listFile).trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) {
                out.add(s);
            }
        }
        return out;
    }

    /** classes.jar and libs/*.jar of an AAR, unpacked into a class folder. */
    private static void unpackClasses(Path aar, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            // Only classes.jar and jars under libs/ are opened, each read as a nested zip stream
            // without being extracted to disk.
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                if (e.getName().equals("classes.jar")
                        || (e.getName().startsWith("libs/") && e.getName().endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        ZipEntry c;
                        while ((c = jar.getNextEntry()) != null) {
                            String name = c.getName();
                            // META-INF entries and module-info.class are per-jar metadata, so they
                            // are skipped instead of colliding across jars in one shared folder.
                            if (c.isDirectory() || name.startsWith("META-INF/") || name.endsWith("module-info.class")) {
                                continue;
                            }
                            Path out = classes.resolve(name);
                            Files.createDirectories(out.getParent());
                            // Files.copy reads only to the end of the current entry and leaves the
                            // stream open for getNextEntry; REPLACE_EXISTING means the last jar or
                            // AAR listed wins for a class name they share.
                            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    private static void unzip(Path zipFile, Path dir, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipFile zip = new ZipFile(zipFile.toFile())) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                if (!e.isDirectory() && keep.test(e.getName())) {
                    Path out = dir.resolve(e.getName());
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    private static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package="…" anywhere in the manifest text, and returns an empty string
        // when there is none.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    /** Rewrites the aapt2-only syntax of a library's res/ into what aapt1 reads. */
    private static void rewriteForAapt1(Path res) throws Exception {
        // Macros from every file are gathered before any file is rewritten, since a reference can
        // sit in a file other than the definition; a later definition of the same name replaces
        // the earlier one.
        Map<String, String> macros = new LinkedHashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        List<Path> files;
        try (var walk = Files.walk(res)) {
            // Sorted so the macros are collected in a fixed order.
            files = walk.filter(p -> p.toString().endsWith(".xml")).sorted().toList();
        }
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) {
                macros.put("@macro/" + m.group(1), m.group(2).trim());
            }
        }
        for (Path f : files) {
            String s = Files.readString(f);
            String t = macro.matcher(s).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) {
                // A reference is replaced only when followed by '<' or '"', as element text or a
                // whole attribute value, so @macro/a never matches inside @macro/ab; for example,
                // <item>@macro/m</item> with <macro name="m">?attr/x</macro> becomes
                // <item>?attr/x</item>.
                t = t.replace(e.getKey() + "<", e.getValue() + "<").replace(e.getKey() + "\"", e.getValue() + "\"");
            }
            // Short aapt2 forms become aapt1 long forms: <id name="x"/> turns into an id item, a
            // dimen ending in % such as 50% becomes a fraction item, and format is stripped from
            // redeclared android: attrs in either attribute order.
            t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                    .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>",
                            "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>")
                    .replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                    .replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
            // In layout folders (layout, layout-land, …) every @id reference becomes @+id, so
            // aapt1 creates ids that a layout only refers to.
            if (f.getParent().getFileName().toString().startsWith("layout")) {
                t = t.replace("\"@id/", "\"@+id/");
            }
            if (!t.equals(s)) {
                Files.writeString(f, t);
            }
            // Runs after the rewritten text is saved, because extractInlineResources parses the
            // file again from disk.
            if (t.contains("aapt:attr")) {
                extractInlineResources(f);
            }
        }
    }

    /** Moves each inline aapt:attr element into a file of its own and points its parent at it. */
    private static void extractInlineResources(Path file) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = dbf.newDocumentBuilder().parse(file.toFile());
        String stem = file.getFileName().toString().replace(".xml", "");
        int count = 0;
        NodeList inline = doc.getElementsByTagNameNS(AAPT_NS, "attr");
        // The NodeList is live, so removing each attr from the tree shrinks it, and the loop ends
        // once none are left.
        while (inline.getLength() > 0) {
            // The last one in document order is never an ancestor of another.
            Element attr = (Element) inline.item(inline.getLength() - 1);
            Element child = null;
            // Keeps the last element child of aapt:attr as the inline resource's root, passing
            // over text and comment nodes.
            for (Node c = attr.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c instanceof Element) {
                    child = (Element) c;
                }
            }
            String tag = child.getLocalName() != null ? child.getLocalName() : child.getTagName();
            // The root tag decides the folder: objectAnimator, set or animator go to animator,
            // interpolator to interpolator, and any other tag to drawable.
            String folder = Set.of("objectAnimator", "set", "animator").contains(tag) ? "animator"
                    : tag.equals("interpolator") ? "interpolator" : "drawable";
            String name = stem + "__inline" + (count++);
            Document own = dbf.newDocumentBuilder().newDocument();
            Element copy = (Element) own.importNode(child, true);
            // The android namespace was declared on the source file's root, which the new document
            // doesn't include, so the copy declares it itself.
            copy.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
            own.appendChild(copy);
            // The new file goes in an unqualified folder beside the source's folder; for example,
            // res/drawable-v24/x.xml writes res/drawable/x__inline0.xml.
            Path out = file.getParent().getParent().resolve(folder).resolve(name + ".xml");
            Files.createDirectories(out.getParent());
            Files.writeString(out, serialize(own));
            String attrName = attr.getAttribute("name");
            Element parent = (Element) attr.getParentNode();
            parent.removeChild(attr);
            // The attr's name, such as android:drawable, becomes an attribute on the former parent
            // that points at the new file, e.g. "@drawable/x__inline0".
            parent.setAttributeNS(ANDROID_NS, attrName, "@" + folder + "/" + name);
        }
        Files.writeString(file, serialize(doc));
    }

    private static String serialize(Document doc) throws Exception {
        var transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    /**
     * The API 31 names that the libraries use and that Debian's framework-res (API 29) lacks, with
     * the ids that android-all gives them, packed as a second android package for aapt's -I.
     */
    private static Path platformExtras(Path work, Path androidAll, String frameworkRes) throws Exception {
        Path dir = work.resolve("extras");
        Path values = dir.resolve("res/values");
        Files.createDirectories(values);
        StringBuilder decl = new StringBuilder();
        StringBuilder pub = new StringBuilder();
        // A null parent makes the loader see only android-all, so android.R here is that jar's
        // class and not one on the build's own classpath.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
            // Static int fields are read with getInt(null); these ids are reused so the extras'
            // ids equal android-all's.
            int lStar = loader.loadClass("android.R$attr").getField("lStar").getInt(null);
            decl.append("<attr name=\"lStar\" format=\"float\"/>\n");
            pub.append(String.format("<public type=\"attr\" name=\"lStar\" id=\"0x%08x\"/>\n", lStar));
            for (Field f : loader.loadClass("android.R$color").getFields()) {
                // Every accent or neutral system color, such as system_accent1_500, is declared
                // with the same color value and pinned to its android-all id.
                if (f.getName().matches("system_(accent|neutral)\\d_\\d+")) {
                    decl.append("<color name=\"").append(f.getName()).append("\">#ff000000</color>\n");
                    pub.append(String.format("<public type=\"color\" name=\"%s\" id=\"0x%08x\"/>\n",
                            f.getName(), f.getInt(null)));
                }
            }
        }
        Files.writeString(values.resolve("values.xml"), "<resources>\n" + decl + "</resources>\n");
        // The public.xml entries fix each id to android-all's value instead of letting aapt assign
        // one.
        Files.writeString(values.resolve("public.xml"), "<resources>\n" + pub + "</resources>\n");
        // Package "android" makes these resources resolve as android: names once the apk is passed
        // on aapt's -I.
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
        Path apk = dir.resolve("extras.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", frameworkRes, "-F", apk.toString()));
        return apk;
    }

    /** A library's R with just its own symbols, at the ids that the linked app gave them. */
    private static void writeLibraryR(Path gen, String pkg, List<String> symbols, Map<String, String> finalIds)
            throws IOException {
        // Types and names are both TreeMaps, so classes and fields come out sorted and a name
        // listed twice keeps a single field.
        Map<String, Map<String, String>> byType = new TreeMap<>();
        for (String line : symbols) {
            String[] p = line.split(" ", 4);
            // Each line splits into java type, resource type, name and library-local value; the
            // value is swapped for the app's final id, and a symbol missing from the app's R.txt
            // or a line with fewer than four parts is left out.
            String value = p.length == 4 ? finalIds.get(p[1] + " " + p[2]) : null;
            if (value != null) {
                byType.computeIfAbsent(p[1], k -> new TreeMap<>()).put(p[2], p[0] + " " + value);
            }
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> type : byType.entrySet()) {
            src.append("  public static final class ").append(type.getKey()).append(" {\n");
            for (Map.Entry<String, String> field : type.getValue().entrySet()) {
                String[] tv = field.getValue().split(" ", 2);
                // int[] values are rebuilt as array initializers, e.g. "{ 0x7f010000,0x7f010001 }"
                // loses its braces, is trimmed and is wrapped again with one space on each side;
                // int values are copied as they are.
                String value = tv[0].equals("int[]") ? "{ " + tv[1].replaceAll("[{}]", "").trim() + " }" : tv[1];
                src.append("    public static ").append(tv[0]).append(' ').append(field.getKey())
                        .append(" = ").append(value).append(";\n");
            }
            src.append("  }\n");
        }
        src.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src.toString(), StandardCharsets.UTF_8);
    }

    private static void run(List<String> cmd) throws Exception {
        // inheritIO sends aapt's output to the build log; the error names only the first two words
        // of the command, e.g. "failed: aapt package".
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (var walk = Files.walk(dir)) {
                // Reverse path order puts every child before its parent, so each directory is
                // already empty when it is deleted.
                for (Path p : walk.sorted(java.util.Comparator.reverseOrder()).toList()) {
                    Files.delete(p);
                }
            }
        }
    }
}
