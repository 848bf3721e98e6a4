/*
 * Builds the Android resources and generated classes that the Maven build and its Robolectric
 * tests consume. main runs one fixed sequence: unpack each AAR, stage and rewrite every res dir
 * (Compat), scan what those dirs define (Defined), pin the committed ids through a generated
 * public.xml, filling gaps with Placeholder, build an extra framework package (FrameworkExtra),
 * link with aapt, swap type ids 1 and 3 in the output (Swap), and compile R classes for the AAR
 * packages. The static paths in Prep are set at the start of main and read by the helper classes,
 * so the helpers only work after main has set them.
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Android part of the Maven build (run at initialize, JDK 17 single-file program):
 * unpacks the AARs' classes into target/classes, links src/main/res and the AARs' res with Debian's aapt into
 * target/android/resources.ap_ (ids pinned to the committed R.java files), writes the AAR packages' R classes
 * and the files Robolectric reads. Usage: java tools/Prep.java BASEDIR DEPS_FILE MISSING(placeholder|skip|fail)
 */
public class Prep {
    /**
     * Path of the framework package given to aapt with -I, and the file FrameworkExtra dumps to
     * learn which framework symbols already exist.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Packages whose committed R.java files supply the pinned ids; AARs declaring one of these
     * packages get no generated R class in libraryR.
     */
    static final Set<String> OWN = Set.of("com.tormenia", "com.ralterix.echo", "com.ralterix.progress");
    /**
     * Shared by every class in this file and assigned only in main, so main must set them before
     * any helper runs.
     */
    static Path base, target, and, classes;

    public static void main(String[] a) throws Exception {
        base = Paths.get(a[0]).toAbsolutePath();
        target = base.resolve("target");
        and = target.resolve("android");
        classes = target.resolve("classes");
        String missing = a[2];
        // The deps file holds one classpath string; it is split on the platform path separator and
        // blank pieces are dropped, so a trailing separator or an empty file yields no stray
        // paths.
        List<Path> deps = Arrays.stream(Files.readString(Paths.get(a[1])).trim().split(File.pathSeparator))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
        // kapt sees target/classes: the last build's outputs (Hilt's sentinels) must be gone
        deleteTree(classes);
        // The staged res copies are rebuilt from scratch on every run, while the unpacked AARs
        // under target/android/aar are kept and reused through their stamp files.
        deleteTree(and.resolve("res"));
        Files.createDirectories(classes);
        List<Path> aarDirs = new ArrayList<>();
        // Only .aar entries are unpacked, in classpath order; that order then fixes the order of
        // their res dirs after the app's own dir.
        for (Path d : deps) if (d.toString().endsWith(".aar")) aarDirs.add(unpack(d));
        // The first dependency whose file name starts with android-all is taken; with none,
        // orElseThrow aborts the run before any linking.
        Path androidAll = deps.stream().filter(p -> p.getFileName().toString().startsWith("android-all")).findFirst().orElseThrow();

        // stage the app res and pass every res dir through the aapt1 compatibility rewrite
        Path appRes = and.resolve("res/app");
        // The app res is copied rather than linked in place, because the navigation move and the
        // Compat rewrite edit files on disk.
        copyTree(base.resolve("src/main/res"), appRes);
        // Each navigation dir, qualified or not, is turned into an xml dir plus a values alias
        // file. Example: navigation-land/main.xml moves to xml-land/main.xml, and
        // values-land/zz_navigation.xml gets an item of type navigation named main pointing to
        // @xml/main, so the navigation name stays defined.
        for (Path nav : list(appRes)) {
            String dir = nav.getFileName().toString();
            if (!dir.startsWith("navigation")) continue;
            Path xml = appRes.resolve(dir.replaceFirst("navigation", "xml"));
            Files.createDirectories(xml);
            StringBuilder alias = new StringBuilder("<resources>\n");
            for (Path f : list(nav)) {
                String n = stem(f);
                // REPLACE_EXISTING means a file of the same name already in the target xml dir is
                // overwritten by the navigation file.
                Files.move(f, xml.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                alias.append("<item type=\"navigation\" name=\"").append(n).append("\">@xml/").append(n).append("</item>\n");
            }
            deleteTree(nav);
            Path vals = appRes.resolve(dir.replaceFirst("navigation", "values"));
            Files.createDirectories(vals);
            Files.writeString(vals.resolve("zz_navigation.xml"), alias + "</resources>\n");
        }
        // The app res comes first in resDirs; this is also the order of the -S arguments passed to
        // aapt.
        List<Path> resDirs = new ArrayList<>(List.of(appRes));
        for (Path ad : aarDirs) {
            Path r = ad.resolve("res");
            // AARs whose res dir is missing or empty are left out of the link entirely.
            if (Files.isDirectory(r) && !list(r).isEmpty()) {
                Path copy = and.resolve("res").resolve(ad.getFileName());
                copyTree(r, copy);
                resDirs.add(copy);
            }
        }
        // Compat edits the staged copies in place, so it has to run before Defined scans them and
        // before aapt reads them.
        Compat.rewrite(resDirs);

        // pin the committed ids (public.xml) and give every entry without a resource a placeholder
        Map<String, Set<String>> defined = new HashMap<>();
        Set<String> appIds = new TreeSet<>(), appDefinedIds = new HashSet<>();
        // Identity comparison against appRes is enough because the same Path object was put into
        // resDirs. Ids defined in values are collected only for the app dir, while @+id uses are
        // collected from every dir.
        for (Path r : resDirs) Defined.scan(r, defined, r == appRes ? appDefinedIds : null, appIds);
        Map<String, Map<String, Integer>> pinned = readCommittedR();
        StringBuilder pub = new StringBuilder("<resources>\n"), ph = new StringBuilder("<resources>\n");
        List<String> absent = new ArrayList<>();
        for (var te : pinned.entrySet()) {
            String type = te.getKey();
            Map<String, String> byField = new HashMap<>();
            // Maps an R field name back to its resource name. Example: style Theme.App has field
            // Theme_App, so Theme_App maps to Theme.App.
            for (String n : defined.getOrDefault(type, Set.of())) byField.put(n.replace('.', '_'), n);
            for (var e : te.getValue().entrySet()) {
                String name = byField.get(e.getKey());
                int id = e.getValue();
                // Committed attr ids are moved to type 1 only for linking. Example: 0x7f030010
                // becomes 0x7f010010, and Swap turns it back into 0x7f030010 afterwards.
                if (type.equals("attr")) id = (id & 0xff00ffff) | 0x00010000; // attr must be type 1 for aapt: swapped back below
                if (type.equals("id")) { appIds.add(e.getKey()); name = e.getKey(); }
                // A committed entry with no resource is recorded as absent. With skip it is not
                // pinned at all; otherwise a placeholder is written and its id pinned. With fail,
                // placeholders are still written before the exception below stops the run.
                if (name == null) {
                    name = e.getKey();
                    absent.add(type + "/" + name);
                    if (missing.equals("skip")) continue;
                    name = Placeholder.write(appRes, ph, type, name);
                }
                // Each committed entry becomes a public line with its eight-digit hex id, which
                // keeps aapt from assigning it any other id.
                pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
            }
        }
        if (!absent.isEmpty()) {
            System.out.println("[prep] " + absent.size() + " committed R entries have no resource" + (missing.equals("skip") ? " (skipped)" : " (placeholders)"));
            if (missing.equals("fail")) throw new IllegalStateException("no resource for: " + absent);
        }
        // appIds is a TreeSet, so the generated id items come out in sorted order and the file is
        // stable from run to run.
        for (String id : appIds) if (!appDefinedIds.contains(id)) ph.append("<item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(appRes.resolve("values"));
        // Written after the Defined scan, so this generated public.xml is never counted as a
        // definition.
        Files.writeString(appRes.resolve("values/public.xml"), pub + "</resources>\n");
        Files.writeString(appRes.resolve("values/zz_generated.xml"), ph + "</resources>\n");

        // link
        Path extra = FrameworkExtra.build(resDirs, androidAll);
        Path apk = and.resolve("resources.ap_"), gen = and.resolve("aapt-gen");
        // The aapt Java output dir is emptied first, so files from a previous link cannot linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-I", extra.toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // --output-text-symbols writes R.txt into target/android; that file is rewritten below and
        // then used as the id source for libraryR.
        cmd.addAll(List.of("-F", apk.toString(), "-J", gen.toString(), "--output-text-symbols", and.toString()));
        run(cmd);
        // Swap must run on both the apk and R.txt, so that every output shows attr at type 3,
        // matching the committed R.java files.
        Swap.apk(apk);
        Path rtxt = and.resolve("R.txt");
        Files.writeString(rtxt, Swap.text(Files.readString(rtxt)));

        // libraryR reads the swapped R.txt, so the library R classes carry the same ids as the
        // rewritten apk.
        libraryR(aarDirs, rtxt);
        Path cfg = classes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // The config points at the source manifest and the linked apk, with com.tormenia as the
        // package; the assets line is written only when an assets dir exists.
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\nandroid_resource_apk=" + apk
                + "\nandroid_custom_package=com.tormenia\n" + (Files.isDirectory(assets) ? "android_merged_assets=" + assets + "\n" : ""));
        // Colons in a properties key must be escaped. The version part is taken from the jar's
        // parent dir name, which in a Maven repository layout is the version directory.
        Files.writeString(classes.resolve("robolectric-deps.properties"),
                "org.robolectric\\:android-all\\:" + androidAll.getParent().getFileName() + "=" + androidAll.toString().replace("\\", "/") + "\n");
    }

    /** Unpacks an AAR into target/android/aar/NAME and its classes.jar and libs/*.jar into target/classes. */
    static Path unpack(Path aar) throws IOException {
        // Only a trailing .aar is stripped, so each AAR gets its own directory named after its
        // file.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = and.resolve("aar").resolve(name), stamp = dir.resolve(".done");
        // The stamp is written only after a full unzip, so an unpack that failed halfway is
        // deleted and redone on the next run.
        if (!Files.exists(stamp)) {
            deleteTree(dir);
            unzip(Files.newInputStream(aar), dir, n -> true);
            Files.writeString(stamp, "");
        }
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) jars.addAll(list(dir.resolve("libs")));
        // The jars are re-extracted into target/classes on every run, because main deleted that
        // dir. Manifests, signature files and module-info.class are dropped, so that merged jars
        // do not clash on them.
        for (Path j : jars) if (j.toString().endsWith(".jar"))
            unzip(Files.newInputStream(j), classes, n -> !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/.*\\.(SF|RSA|DSA)") && !n.endsWith("module-info.class"));
        return dir;
    }

    /**
     * Extracts every non-directory entry accepted by keep into the target dir; later entries
     * overwrite earlier files of the same path.
     */
    static void unzip(InputStream in, Path to, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(in))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                Path p = to.resolve(e.getName()).normalize();
                // After normalizing, an entry name such as ../x that would resolve outside the
                // target dir is skipped, not written.
                if (!p.startsWith(to)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(z, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** type -> field -> id of the committed R.java files (styleables left out: they are arrays of attr ids). */
    static Map<String, Map<String, Integer>> readCommittedR() throws IOException {
        // Keyed only by type and field, so entries from all three committed R files share one
        // namespace.
        Map<String, Map<String, Integer>> out = new TreeMap<>();
        Map<Integer, String> seen = new HashMap<>();
        // The body match ends at the first line made of spaces and a closing brace, so the fields
        // of each nested class are captured up to that class's own closing brace.
        Pattern cls = Pattern.compile("static final class (\\w+) \\{(.*?)\\n\\s*\\}", Pattern.DOTALL);
        Pattern fld = Pattern.compile("int (\\w+) = (0x[0-9a-fA-F]+|\\d+);");
        for (String pkg : OWN) {
            Path f = base.resolve("src/main/java").resolve(pkg.replace('.', '/')).resolve("R.java");
            if (!Files.exists(f)) continue;
            Matcher m = cls.matcher(Files.readString(f));
            while (m.find()) {
                // Skips styleable, whose values are arrays, and the enclosing R class itself.
                if (m.group(1).equals("styleable") || m.group(1).equals("R")) continue;
                Matcher fm = fld.matcher(m.group(2));
                while (fm.find()) {
                    int id = Integer.decode(fm.group(2));
                    String key = m.group(1) + "/" + fm.group(1), prev = seen.put(id, key);
                    // An id may appear in several packages only under the same type and field.
                    // Example: string/app_name 0x7f120001 in two R files passes, but that same id
                    // under a second name throws.
                    if (prev != null && !prev.equals(key)) throw new IllegalStateException("two entries with id " + Integer.toHexString(id) + ": " + prev + ", " + key);
                    Integer old = out.computeIfAbsent(m.group(1), k -> new TreeMap<>()).put(fm.group(1), id);
                    // Integer and int compare by value here, so only a genuinely different id for
                    // the same key throws.
                    if (old != null && old != id) throw new IllegalStateException(key + " has two ids");
                }
            }
        }
        return out;
    }

    /** R classes of the AAR packages: the AAR's own names with the linked ids. */
    static void libraryR(List<Path> aarDirs, Path linkedRtxt) throws IOException {
        Map<String, String> linked = new HashMap<>(); // "type name" -> value
        for (String l : Files.readAllLines(linkedRtxt)) {
            // The limit of 4 keeps an array value such as { 0x7f030001, 0x7f030002 } whole in the
            // fourth field, which is already a valid Java array initializer.
            String[] p = l.split(" ", 4);
            if (p.length == 4) linked.put(p[1] + " " + p[2], p[3]);
        }
        Map<String, Map<String, Boolean>> byPkg = new TreeMap<>(); // package -> "type name" -> is an array
        for (Path d : aarDirs) {
            Path rt = d.resolve("R.txt"), mf = d.resolve("AndroidManifest.xml");
            // AARs without both an R.txt and a manifest, or whose manifest names an OWN package,
            // get no R class.
            if (!Files.exists(rt) || !Files.exists(mf)) continue;
            Matcher m = Pattern.compile("package=\"([\\w.]+)\"").matcher(Files.readString(mf));
            if (!m.find() || OWN.contains(m.group(1))) continue;
            // Several AARs declaring the same package merge their names into one generated class.
            Map<String, Boolean> names = byPkg.computeIfAbsent(m.group(1), k -> new TreeMap<>());
            for (String l : Files.readAllLines(rt)) {
                String[] p = l.split(" ", 4);
                // The value stored says whether the symbol is int[], which picks both the field
                // type and the default value below.
                if (p.length == 4) names.put(p[1] + " " + p[2], p[0].equals("int[]"));
            }
        }
        Path src = and.resolve("r-src");
        deleteTree(src);
        List<File> files = new ArrayList<>();
        for (var e : byPkg.entrySet()) {
            if (e.getValue().isEmpty()) continue;
            Map<String, StringBuilder> types = new TreeMap<>();
            for (var ne : e.getValue().entrySet()) {
                String[] p = ne.getKey().split(" ");
                boolean isArray = ne.getValue();
                // Names the link did not produce fall back to 0, or to an empty array, so the
                // class still compiles.
                String v = linked.getOrDefault(ne.getKey(), isArray ? "{}" : "0");
                types.computeIfAbsent(p[0], k -> new StringBuilder()).append("    public static int").append(isArray ? "[] " : " ")
                        .append(p[1]).append(" = ").append(v).append(";\n");
            }
            StringBuilder j = new StringBuilder("package " + e.getKey() + ";\npublic final class R {\n");
            // Each resource type becomes a nested class, in sorted order because types is a
            // TreeMap.
            for (var t : types.entrySet()) j.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            Path f = src.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, j + "}\n");
            files.add(f.toFile());
        }
        JavaCompiler jc = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = jc.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // Compiles straight into target/classes with the running JDK's compiler; any compile
            // error aborts the build.
            if (!jc.getTask(null, fm, null, List.of("-d", classes.toString(), "-nowarn", "--release", "17"), null, fm.getJavaFileObjectsFromFiles(files)).call())
                throw new IllegalStateException("library R classes did not compile");
        }
    }

    /**
     * Drops the last extension together with a preceding .9. Example: btn.9.png gives btn,
     * icon.png gives icon, a.b.xml gives a.b.
     */
    static String stem(Path f) { return f.getFileName().toString().replaceAll("(\\.9)?\\.[^.]+$", ""); }

    /**
     * Returns the direct children sorted by path, or an empty list when the dir is missing, so
     * callers need no existence check.
     */
    static List<Path> list(Path d) throws IOException {
        if (!Files.isDirectory(d)) return List.of();
        try (Stream<Path> s = Files.list(d)) { return s.sorted().collect(Collectors.toList()); }
    }

    /**
     * Only regular files, in sorted order, which keeps every scan and copy deterministic.
     */
    static List<Path> walk(Path d) throws IOException {
        if (!Files.isDirectory(d)) return List.of();
        try (Stream<Path> s = Files.walk(d)) { return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()); }
    }

    /**
     * Copies files only, overwriting existing targets. relativize followed by toString resolves
     * the relative path under the target dir.
     */
    static void copyTree(Path from, Path to) throws IOException {
        Files.createDirectories(to);
        for (Path f : walk(from)) {
            Path t = to.resolve(from.relativize(f).toString());
            Files.createDirectories(t.getParent());
            Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Reverse path order deletes children before their parents, so each dir is already empty when
     * its turn comes.
     */
    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /**
     * stderr is merged into stdout and fully read before waitFor, so the child cannot block on a
     * full pipe. On a non-zero exit the output is printed without warning lines and the run fails;
     * otherwise the text is returned, which FrameworkExtra uses for the dump.
     */
    static String run(List<String> cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(out.lines().filter(l -> !l.contains("warning")).collect(Collectors.joining("\n")));
            throw new IllegalStateException(cmd.get(0) + " " + cmd.get(1) + " failed");
        }
        return out;
    }
}

/** Rewrites aapt2-only syntax of the staged res dirs into what aapt1 reads. */
class Compat {
    /**
     * Runs in two passes. The first collects every macro from all dirs and strips its definition,
     * so a macro can be used from any dir, with a later definition of a name replacing an earlier
     * one. The second pass rewrites each file.
     */
    static void rewrite(List<Path> resDirs) throws Exception {
        Map<String, String> macros = new HashMap<>();
        Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
        List<Path> files = new ArrayList<>();
        for (Path r : resDirs) for (Path f : Prep.walk(r)) if (f.toString().endsWith(".xml")) files.add(f);
        for (Path f : files) {
            String t = Files.readString(f);
            if (!t.contains("<macro ")) continue;
            Matcher m = macro.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(f, macro.matcher(t).replaceAll(""));
        }
        Pattern useMacro = Pattern.compile("@macro/([\\w.]+)");
        Pattern styleable = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL);
        Pattern attr = Pattern.compile("<attr\\s[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
        for (Path f : files) {
            String t = Files.readString(f), o = t;
            // Up to five rounds expand macros nested inside macros. An unknown macro is left in
            // place, and quoteReplacement keeps $ or \ in a macro value literal.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++) t = useMacro.matcher(t).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // Rewrites an empty id tag into an id item, e.g. <id name="a"/> becomes <item
                // type="id" name="a"/>.
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
                // A percent dimen becomes a fraction item. Example: <dimen name="w">50%</dimen>
                // becomes an item of type dimen with format fraction and value 50%.
                t = t.replaceAll("<dimen name=\"([^\"]+)\">(\\s*-?[\\d.]+%p?\\s*)</dimen>", "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                // Inside each declare-styleable, only the first attr of a given name is kept, and
                // android: attrs lose their format attribute; attrs with other names pass through
                // unchanged.
                t = styleable.matcher(t).replaceAll(sm -> {
                    Set<String> seen = new HashSet<>();
                    return Matcher.quoteReplacement(attr.matcher(sm.group()).replaceAll(am -> {
                        if (!seen.add(am.group(1))) return "";
                        String a = am.group();
                        return Matcher.quoteReplacement(am.group(1).startsWith("android:") ? a.replaceFirst("\\s+format=\"[^\"]*\"", "") : a);
                    }));
                });
            } else if (t.contains("aapt:attr")) {
                inlineAttrs(f);
                t = Files.readString(f);
            }
            // Only changed files are written back.
            if (!t.equals(o)) Files.writeString(f, t);
        }
    }

    /** Moves each inline <aapt:attr> resource into a file of its own and references it. */
    static void inlineAttrs(Path f) throws Exception {
        // Namespace awareness is required so that getElementsByTagNameNS finds the aapt attr
        // elements.
        var dbf = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        var doc = dbf.newDocumentBuilder().parse(f.toFile());
        String aaptNs = "http://schemas.android.com/aapt";
        var nodes = doc.getElementsByTagNameNS(aaptNs, "attr");
        int n = 0;
        // The node list is live: removing each element shrinks it, so item(0) is always the next
        // one left, and the loop ends when none remain.
        while (nodes.getLength() > 0) {
            var el = (org.w3c.dom.Element) nodes.item(0);
            org.w3c.dom.Element child = null;
            for (var c = el.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof org.w3c.dom.Element) { child = (org.w3c.dom.Element) c; break; }
            // Generated names are the file stem plus a counter. Example: drawable/ic.xml gives
            // drawable/ic__0.xml, ic__1.xml, and so on.
            String name = Prep.stem(f) + "__" + n++;
            var sub = dbf.newDocumentBuilder().newDocument();
            sub.appendChild(sub.importNode(child, true));
            var root = sub.getDocumentElement();
            // The element is cut out of its original document, so the android and aapt namespaces
            // are declared again on the new root.
            root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", "http://schemas.android.com/apk/res/android");
            root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:aapt", aaptNs);
            write(sub, f.resolveSibling(name + ".xml"));
            // The reference uses the dir's type without its qualifier, e.g. drawable-v24 gives
            // @drawable/ic__0.
            String dir = f.getParent().getFileName().toString().replaceAll("-.*", "");
            String attrName = el.getAttribute("name");
            var parent = (org.w3c.dom.Element) el.getParentNode();
            // android: names are set in the android namespace; any other name is set as a plain
            // attribute carrying its prefix.
            if (attrName.startsWith("android:")) parent.setAttributeNS("http://schemas.android.com/apk/res/android", attrName, "@" + dir + "/" + name);
            else parent.setAttribute(attrName, "@" + dir + "/" + name);
            parent.removeChild(el);
        }
        write(doc, f);
        // Generated files can still hold nested aapt:attr elements, since importNode copies them,
        // so each is processed in turn, giving names such as ic__0__0.
        for (int i = 0; i < n; i++) {
            Path s = f.resolveSibling(Prep.stem(f) + "__" + i + ".xml");
            if (Files.readString(s).contains("aapt:attr")) inlineAttrs(s);
        }
    }

    /**
     * An identity transform that serializes the DOM back to the file.
     */
    static void write(org.w3c.dom.Document d, Path to) throws Exception {
        var t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        t.transform(new javax.xml.transform.dom.DOMSource(d), new javax.xml.transform.stream.StreamResult(to.toFile()));
    }
}

/** Collects the names a res dir defines, by type. */
class Defined {
    /**
     * Matches the opening tag of each named values definition, capturing the text before and after
     * name so that a type attribute can be found on either side of it.
     */
    static final Pattern DEF = Pattern.compile("<(string|color|dimen|style|attr|bool|integer|array|string-array|integer-array|plurals|drawable|fraction|item)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
    static final Pattern TYPE = Pattern.compile("\\btype=\"(\\w+)\"");
    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([\\w.]+)");

    /**
     * Records every @+id use from all xml files into plusIds. Files outside values dirs define
     * their stem under the dir type, e.g. layout-land/main.xml defines layout main. Values files
     * define each tag's name.
     */
    static void scan(Path res, Map<String, Set<String>> defined, Set<String> definedIds, Set<String> plusIds) throws IOException {
        for (Path dir : Prep.list(res)) {
            String type = dir.getFileName().toString().replaceAll("-.*", "");
            for (Path f : Prep.walk(dir)) {
                // Non-xml files are not read, but their stems are still recorded as definitions.
                String t = f.toString().endsWith(".xml") ? Files.readString(f) : "";
                Matcher pm = PLUS_ID.matcher(t);
                while (pm.find()) plusIds.add(pm.group(1));
                if (!type.equals("values")) { defined.computeIfAbsent(type, k -> new HashSet<>()).add(Prep.stem(f)); continue; }
                // public.xml only pins ids, so it defines nothing and is skipped.
                if (f.getFileName().toString().equals("public.xml")) continue;
                Matcher m = DEF.matcher(t);
                while (m.find()) {
                    String tag = m.group(1), name = m.group(3);
                    if (tag.equals("item")) {
                        Matcher tm = TYPE.matcher(m.group(2) + m.group(4));
                        if (!tm.find()) continue; // an item of a style
                        tag = tm.group(1);
                    }
                    // Framework names such as android:textColor are not resources of this package.
                    if (name.startsWith("android:")) continue;
                    // string-array and integer-array merge into array, the type their R fields
                    // use.
                    String ty = tag.endsWith("-array") ? "array" : tag;
                    defined.computeIfAbsent(ty, k -> new HashSet<>()).add(name);
                    // definedIds is null for AAR dirs, so only ids the app itself defines in
                    // values are recorded there.
                    if (ty.equals("id") && definedIds != null) definedIds.add(name);
                }
            }
        }
    }
}

/** Placeholders for committed R entries without a resource, so that their ids stay taken. */
class Placeholder {
    static final String NS = "xmlns:android=\"http://schemas.android.com/apk/res/android\"";

    /**
     * Appends a values entry, writes a file, or both, for the given type. It returns the resource
     * name to pin: the field name itself, except for styles, where underscores become dots, e.g.
     * Theme_App gives Theme.App. A type with neither form, such as raw, throws.
     */
    static String write(Path res, StringBuilder values, String type, String name) throws IOException {
        String v = switch (type) {
            case "color" -> "<color name=\"" + name + "\">#FFFF00FF</color>";
            case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
            case "string" -> "<string name=\"" + name + "\">[missing " + name + "]</string>";
            case "style" -> "<style name=\"" + name.replace('_', '.') + "\" parent=\"\"/>";
            case "attr" -> "<attr name=\"" + name + "\" format=\"reference|color|boolean|integer|float|dimension|fraction|string\"/>";
            case "bool" -> "<bool name=\"" + name + "\">false</bool>";
            case "integer" -> "<integer name=\"" + name + "\">0</integer>";
            case "array" -> "<array name=\"" + name + "\"/>";
            case "navigation" -> "<item type=\"navigation\" name=\"" + name + "\">@xml/" + name + "</item>";
            default -> null;
        };
        if (v != null) values.append(v).append('\n');
        // Navigation gets both the alias item and a file, which goes into the xml dir, matching
        // the navigation move in main.
        String file = switch (type) {
            case "drawable", "mipmap" -> "<shape " + NS + "><solid android:color=\"#FFFF00FF\"/><size android:width=\"24dp\" android:height=\"24dp\"/></shape>";
            case "layout" -> "<FrameLayout " + NS + " android:layout_width=\"match_parent\" android:layout_height=\"match_parent\"/>";
            case "menu" -> "<menu " + NS + "/>";
            case "anim" -> "<set " + NS + "/>";
            case "xml" -> "<placeholder/>";
            case "navigation" -> "<navigation " + NS + "/>";
            default -> null;
        };
        if (v == null && file == null) throw new IllegalStateException("no placeholder for " + type + "/" + name);
        if (file != null) {
            Path f = res.resolve(type.equals("navigation") ? "xml" : type).resolve(name + ".xml");
            Files.createDirectories(f.getParent());
            Files.writeString(f, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + file + "\n");
        }
        return type.equals("style") ? name.replace('_', '.') : name;
    }
}

/**
 * aapt reads the API 29 framework: the framework symbols the res use that are newer get a small extra
 * "android" package with their real ids, read from android-all's android.R classes.
 */
class FrameworkExtra {
    /**
     * Returns an apk declaring the framework symbols the res need but the pinned framework lacks,
     * each with its real id.
     */
    static Path build(List<Path> resDirs, Path androidAll) throws Exception {
        Path known = Prep.and.resolve("framework-29.txt");
        // The list of framework symbols is dumped once and cached as type/name lines; delete
        // framework-29.txt to rebuild it.
        if (!Files.exists(known)) {
            String dump = Prep.run(List.of("aapt", "dump", "resources", Prep.FRAMEWORK));
            Matcher m = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+):").matcher(dump);
            StringBuilder sb = new StringBuilder();
            while (m.find()) sb.append(m.group(1)).append('\n');
            Files.writeString(known, sb);
        }
        Set<String> have = new HashSet<>(Files.readAllLines(known)), need = new TreeSet<>();
        // Four reference forms are scanned: @android:type/name keeps its type, while ?android:
        // references, android:x= attributes and name="android:x" are all taken as attr. ids are
        // skipped.
        List<Pattern> refs = List.of(Pattern.compile("@android:(\\w+/[\\w.]+)"), Pattern.compile("\\?android:(?:attr/)?(\\w+)"),
                Pattern.compile("\\sandroid:(\\w+)\\s*="), Pattern.compile("name=\"android:(\\w+)\""));
        List<Path> files = new ArrayList<>(List.of(Prep.base.resolve("src/main/AndroidManifest.xml")));
        for (Path r : resDirs) files.addAll(Prep.walk(r));
        for (Path f : files) {
            if (!f.toString().endsWith(".xml")) continue;
            String t = Files.readString(f);
            for (int i = 0; i < refs.size(); i++) {
                Matcher m = refs.get(i).matcher(t);
                while (m.find()) {
                    String s = i == 0 ? m.group(1) : "attr/" + m.group(1);
                    if (!have.contains(s) && !s.startsWith("id/")) need.add(s);
                }
            }
        }
        Path dir = Prep.and.resolve("framework-extra");
        Prep.deleteTree(dir);
        Files.createDirectories(dir.resolve("res/values"));
        StringBuilder vals = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        // A null parent loader means android.R is loaded only from the android-all jar, and
        // initialize false loads the class without running its static initializer.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String s : need) {
                String type = s.substring(0, s.indexOf('/')), name = s.substring(s.indexOf('/') + 1);
                int id;
                try {
                    id = Class.forName("android.R$" + type, false, cl).getField(name.replace('.', '_')).getInt(null);
                } catch (ReflectiveOperationException e) {
                    System.out.println("[prep] not in android-all: android:" + s);
                    continue;
                }
                // Values are dummies; only the names and the ids in public.xml matter for linking
                // against this package.
                vals.append(switch (type) {
                    case "attr" -> "<attr name=\"" + name + "\" format=\"reference|color|boolean|integer|float|dimension|fraction|string\"/>";
                    case "color" -> "<color name=\"" + name + "\">#FF000000</color>";
                    case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                    case "style" -> "<style name=\"" + name + "\" parent=\"\"/>";
                    case "string" -> "<string name=\"" + name + "\"></string>";
                    case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                    case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                    default -> "<item type=\"" + type + "\" name=\"" + name + "\">#00000000</item>";
                }).append('\n');
                pub.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
            }
        }
        Files.writeString(dir.resolve("res/values/values.xml"), vals + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), pub + "</resources>\n");
        // Built as package android, so references such as @android:attr/x resolve to these
        // entries.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("framework-extra.apk");
        Prep.run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }
}

/**
 * aapt aborts unless attr is type 1, while the committed R has attr at type 3: after linking, type ids 1 and 3
 * of package 0x7f are swapped in resources.arsc, in every compiled XML of the apk and in R.txt.
 */
class Swap {
    /**
     * Swaps type 1 and type 3 only within package 0x7f. Example: 0x7f010002 becomes 0x7f030002,
     * 0x7f030002 becomes 0x7f010002, and 0x01010000 is unchanged.
     */
    static int id(int ref) {
        if ((ref >>> 24) != 0x7f) return ref;
        int t = (ref >> 16) & 0xff;
        return t == 1 ? (ref & 0xff00ffff) | 0x30000 : t == 3 ? (ref & 0xff00ffff) | 0x10000 : ref;
    }

    /**
     * Only the listed data types have their 32-bit data word, at offset 4, passed through id();
     * other values keep their data.
     */
    static void value(java.nio.ByteBuffer b, int at) { // Res_value at 'at'
        int type = b.get(at + 3) & 0xff;
        if (type == 1 || type == 2 || type == 7 || type == 8) b.putInt(at + 4, id(b.getInt(at + 4)));
    }

    /**
     * Swaps the type digit in lowercase hex ids, e.g. 0x7f01000a becomes 0x7f03000a and back
     * again.
     */
    static String text(String s) {
        return Pattern.compile("0x7f0([13])([0-9a-f]{4})").matcher(s).replaceAll(m -> "0x7f0" + (m.group(1).equals("1") ? "3" : "1") + m.group(2));
    }

    static void apk(Path apk) throws IOException {
        // Everything is read into memory before the apk is rewritten in place; the LinkedHashMap
        // keeps the original entry order.
        Map<ZipEntry, byte[]> entries = new LinkedHashMap<>();
        try (ZipFile z = new ZipFile(apk.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) entries.put(e, z.getInputStream(e).readAllBytes());
        }
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(apk))) {
            for (var e : entries.entrySet()) {
                byte[] d = e.getValue();
                String n = e.getKey().getName();
                var b = java.nio.ByteBuffer.wrap(d).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                if (n.equals("resources.arsc")) arsc(b);
                else if (n.endsWith(".xml") && d.length > 8 && b.getShort(0) == 3) xml(b);
                ZipEntry ne = new ZipEntry(n);
                ne.setMethod(e.getKey().getMethod());
                // A STORED entry needs its size and CRC set before putNextEntry; deflated entries
                // have these filled in by the stream.
                if (ne.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(d);
                    ne.setSize(d.length);
                    ne.setCompressedSize(d.length);
                    ne.setCrc(crc.getValue());
                }
                out.putNextEntry(ne);
                out.write(d);
                out.closeEntry();
            }
        }
    }

    static void arsc(java.nio.ByteBuffer b) {
        // Walks the top-level chunks from the end of the table header, stepping by each chunk's
        // size, and patches only the chunk whose id field is 0x7f.
        for (int pos = b.getShort(2); pos < b.limit(); pos += b.getInt(pos + 4)) {
            if (b.getShort(pos) != 0x0200 || b.getInt(pos + 8) != 0x7f) continue;
            int hs = b.getShort(pos + 2), types = pos + b.getInt(pos + 268);
            // Exchanges the first and third 4-byte offsets of the table found through offset 268,
            // which moves the names of type ids 1 and 3 along with the swapped ids.
            int offs = types + b.getShort(types + 2), o0 = b.getInt(offs);
            b.putInt(offs, b.getInt(offs + 8));
            b.putInt(offs + 8, o0);
            int end = pos + b.getInt(pos + 4);
            for (int q = pos + hs; q < end; q += b.getInt(q + 4)) {
                int ct = b.getShort(q);
                if (ct != 0x0201 && ct != 0x0202) continue;
                int tid = b.get(q + 8);
                // Both 0x0201 and 0x0202 chunks carry the type id byte at offset 8; 0x0202 chunks
                // hold nothing else to patch.
                b.put(q + 8, (byte) (tid == 1 ? 3 : tid == 3 ? 1 : tid));
                if (ct == 0x0202) continue;
                // Only the dense layout of the offset table is handled; any other flag aborts
                // instead of misreading the entries.
                if ((b.get(q + 9) & 1) != 0) throw new IllegalStateException("sparse type chunk");
                int count = b.getInt(q + 12), start = q + b.getInt(q + 16), chs = b.getShort(q + 2);
                for (int i = 0; i < count; i++) {
                    int off = b.getInt(q + chs + 4 * i);
                    // An offset of -1 marks an entry that is absent in this configuration.
                    if (off == -1) continue;
                    int e = start + off, size = b.getShort(e);
                    // Without flag bit 1 the entry is a single value right after its header; with
                    // it, the entry has a parent at +8, a count at +12, and 12-byte map records of
                    // a key plus a value.
                    if ((b.getShort(e + 2) & 1) == 0) { value(b, e + size); continue; }
                    b.putInt(e + 8, id(b.getInt(e + 8)));
                    int n = b.getInt(e + 12), maps = e + size;
                    long[][] m = new long[n][];
                    for (int k = 0; k < n; k++) {
                        int at = maps + 12 * k;
                        b.putInt(at, id(b.getInt(at)));
                        value(b, at + 4);
                        m[k] = new long[]{b.getInt(at) & 0xffffffffL, b.getLong(at + 4)};
                    }
                    // Swapping keys can change their order. Example: keys 0x7f010005 and
                    // 0x7f030002 become 0x7f030005 and 0x7f010002, so the records are re-sorted to
                    // keep ascending key order.
                    Arrays.sort(m, Comparator.comparingLong(x -> x[0]));
                    for (int k = 0; k < n; k++) {
                        b.putInt(maps + 12 * k, (int) m[k][0]);
                        b.putLong(maps + 12 * k + 4, m[k][1]);
                    }
                }
            }
        }
    }

    static void xml(java.nio.ByteBuffer b) {
        // Walks the chunks after the XML header. In 0x0180 chunks every 4-byte word is an id; in
        // 0x0102 chunks each attribute record holds a value 12 bytes in, using the start offset,
        // size and count at +8, +10 and +12 of the extension; in 0x0104 chunks one value sits 4
        // bytes past the header.
        for (int q = b.getShort(2); q < b.limit(); q += b.getInt(q + 4)) {
            int ct = b.getShort(q), hs = b.getShort(q + 2);
            if (ct == 0x0180) for (int at = q + hs; at < q + b.getInt(q + 4); at += 4) b.putInt(at, id(b.getInt(at)));
            else if (ct == 0x0102) {
                int ext = q + hs, first = ext + (b.getShort(ext + 8) & 0xffff), size = b.getShort(ext + 10) & 0xffff, count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) value(b, first + i * size + 12);
            } else if (ct == 0x0104) value(b, q + hs + 4);
        }
    }
}

