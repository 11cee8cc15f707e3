/*
 * Turns library archives and app resources into compiled R and BuildConfig classes without the
 * Android SDK, then writes the test config and the source lists. main unpacks each archive under
 * target/aar once, into target/aar-unpacked, and merges its jars into target/classes or
 * target/test-classes. It also collects the resource folders and manifest packages of main-scope
 * libraries. These feed writeIds and a single aapt run, whose R sources compileGenerated compiles
 * only when their hash changes. The steps share the target folder T and must run in this order,
 * since aapt reads the ids folder and javac reads aapt's output.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Build step run by Maven in generate-sources (no Android SDK here):
 * unpacks the library AARs (classes into target/classes, test AARs into target/test-classes),
 * makes their resources readable by Debian's aapt v1, runs aapt for the app's R and every library's R,
 * writes BuildConfig, compiles both, writes Robolectric's test_config.properties and the source lists
 * of the staged build (every file under src/main/java and stubs/ less build/excluded-sources.txt).
 */
public class Prep {
    /**
     * Every output path resolves against this relative folder, as do src/main and build/, so the
     * tool must run from the project root.
     */
    static final Path T = Paths.get("target");
    /**
     * Given to aapt with -I so that framework resources and android: attributes resolve while
     * linking.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // The application package names BuildConfig's package and folder and the test config's
        // custom package; with no argument this throws ArrayIndexOutOfBoundsException.
        String pkg = args[0];
        // Manifest packages of main libraries, in first-seen order and without duplicates; aapt
        // gets them through --extra-packages so that an R class is written for each.
        List<String> packages = new ArrayList<>();
        List<Path> libRes = new ArrayList<>();
        // A scope whose input folder is missing is skipped, so a project with no libraries still
        // reaches aapt.
        for (String scope : new String[] {"main", "test"}) {
            Path dir = T.resolve("aar").resolve(scope);
            if (!Files.isDirectory(dir)) continue;
            List<Path> aars;
            // Sorting fixes the unpack order, so when two archives hold the same class file, the
            // one later in name order overwrites the other.
            try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            Path classes = T.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path aar : aars) {
                // An archive present in both scopes is unpacked only as main, so its classes land
                // once, in target/classes.
                if (scope.equals("test") && Files.exists(T.resolve("aar/main").resolve(aar.getFileName()))) continue;
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = T.resolve("aar-unpacked").resolve(scope).resolve(name);
                // The .done marker is written last, so an unpack that stopped midway has no marker
                // and is redone, with unzip first clearing the half-written folder.
                if (!Files.exists(out.resolve(".done"))) {
                    unzip(aar, out);
                    // Resources are rewritten before aapt ever sees them, and only on a fresh
                    // unpack.
                    fixRes(out.resolve("res"));
                    Files.createDirectories(classes);
                    // classes.jar and every jar in libs/ are merged into the same class folder; a
                    // library without classes.jar adds only resources.
                    if (Files.exists(out.resolve("classes.jar"))) unzipClasses(out.resolve("classes.jar"), classes);
                    Path libs = out.resolve("libs");
                    if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                        for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) unzipClasses(j, classes);
                    }
                    Files.write(out.resolve(".done"), new byte[0]);
                }
                // Test libraries stop after unpacking, so only main libraries add resource folders
                // and R packages.
                if (!scope.equals("main")) continue;
                Path rtxt = out.resolve("R.txt");
                // A library counts as having resources only with a non-empty R.txt and a res
                // folder, so a code-only library with an empty R.txt adds neither. When both are
                // there, AndroidManifest.xml must exist or readAllBytes throws.
                if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.isDirectory(out.resolve("res"))) {
                    String manifest = new String(Files.readAllBytes(out.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                    // find() takes the first package attribute in the manifest text.
                    if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                    libRes.add(out.resolve("res"));
                }
            }
        }
        Path appRes = Paths.get("src/main/res");
        // The ids folder must exist before aapt runs, because it is passed as the last -S folder.
        writeIds(appRes, libRes);

        Path gen = T.resolve("generated-sources/r");
        // R output is rebuilt from empty, so R files of libraries that are no longer present do
        // not linger and change the hash.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java files under package folders in gen. -F writes the resource package that
        // the test config points at. --auto-add-overlay lets later -S folders add resources that
        // earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK, "-J", gen.toString(), "-F", T.resolve("resources.ap_").toString()));
        // aapt gives the first matching -S folder precedence, so app resources override library
        // ones and libraries win over each other in unpack order.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : libRes) { cmd.add("-S"); cmd.add(r.toString()); }
        // The ids folder comes last, so its plain declarations never override a real resource and
        // only fill in missing ids.
        cmd.add("-S"); cmd.add(T.resolve("aapt-ids/res").toString());
        if (Files.isDirectory(Paths.get("src/main/assets"))) { cmd.add("-A"); cmd.add("src/main/assets"); }
        // Packages are joined with colons; two libraries with packages a and b give a:b.
        cmd.add("--extra-packages"); cmd.add(String.join(":", packages));
        // aapt's output goes straight to the build log, and a non-zero exit stops the build before
        // BuildConfig is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // BuildConfig is placed in gen so that compileGenerated compiles it with the R files; for
        // package a.b it lands at a/b/BuildConfig.java.
        Path bc = gen.resolve(pkg.replace('.', '/')).resolve("BuildConfig.java");
        Files.createDirectories(bc.getParent());
        Files.write(bc, ("package " + pkg + ";\n\npublic final class BuildConfig {\n"
                + "  public static final boolean DEBUG = true;\n"
                + "  public static final String APPLICATION_ID = \"" + pkg + "\";\n"
                + "  public static final String BUILD_TYPE = \"debug\";\n"
                + "  public static final int VERSION_CODE = 1;\n"
                + "  public static final String VERSION_NAME = \"1.0\";\n}\n").getBytes(StandardCharsets.UTF_8));
        compileGenerated(gen);

        // The config goes under test-classes at this fixed package path so it is found on the test
        // classpath; absolute paths let tests resolve it from any working directory.
        Path cfg = T.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.write(cfg, ("android_merged_manifest=" + Paths.get("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_resource_apk=" + T.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_custom_package=" + pkg + "\n").getBytes(StandardCharsets.UTF_8));

        writeSourceLists();
    }

    /** Every source file of src/main/java, stubs/ and src/test/java that build/excluded-sources.txt does not name. */
    static void writeSourceLists() throws IOException {
        Set<String> excluded = new HashSet<>();
        Path list = Paths.get("build/excluded-sources.txt");
        // Each non-blank line not starting with # is one excluded path, matched exactly against
        // slash-separated paths relative to the project root.
        if (Files.exists(list)) for (String l : Files.readAllLines(list)) {
            l = l.trim();
            if (!l.isEmpty() && !l.startsWith("#")) excluded.add(l);
        }
        List<String> all = new ArrayList<>();
        for (String root : new String[] {"src/main/java", "stubs"}) {
            if (!Files.isDirectory(Paths.get(root))) continue;
            try (Stream<Path> s = Files.walk(Paths.get(root))) {
                // Separators become slashes so that exclusion entries match on any platform.
                s.map(Path::toString).map(x -> x.replace(File.separatorChar, '/'))
                        .filter(x -> x.endsWith(".kt") || x.endsWith(".java")).filter(x -> !excluded.contains(x)).sorted().forEach(all::add);
            }
        }
        // kotlin-sources.txt lists both .kt and .java files, and java-sources.txt keeps only the
        // .java ones from the same filtered list.
        Files.write(T.resolve("kotlin-sources.txt"), all);
        Files.write(T.resolve("java-sources.txt"), all.stream().filter(x -> x.endsWith(".java")).collect(Collectors.toList()));
        List<String> tests = new ArrayList<>();
        if (Files.isDirectory(Paths.get("src/test/java"))) try (Stream<Path> s = Files.walk(Paths.get("src/test/java"))) {
            // Only .kt files are listed for tests; Java test files are left out.
            s.map(Path::toString).map(x -> x.replace(File.separatorChar, '/'))
                    .filter(x -> x.endsWith(".kt")).filter(x -> !excluded.contains(x)).sorted().forEach(tests::add);
        }
        Files.write(T.resolve("kotlin-test-sources.txt"), tests);
    }

    static void compileGenerated(Path gen) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(gen)) { files = s.filter(x -> x.toString().endsWith(".java")).sorted().collect(Collectors.toList()); }
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The hash covers each file's path and bytes in sorted order, so a rename, an added file
        // or any content change gives a new hash.
        for (Path f : files) { md.update(f.toString().getBytes(StandardCharsets.UTF_8)); md.update(Files.readAllBytes(f)); }
        String hash = HexFormat.of().formatHex(md.digest());
        Path stamp = T.resolve("r-classes.sha256");
        // An unchanged hash means target/classes already holds these classes from the last
        // successful compile.
        if (Files.exists(stamp) && new String(Files.readAllBytes(stamp)).equals(hash)) return;
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // -proc:none skips annotation processing, and output goes into target/classes beside the
        // unpacked library classes.
        List<String> opts = new ArrayList<>(List.of("-nowarn", "-proc:none", "-encoding", "UTF-8", "-d", T.resolve("classes").toString()));
        for (Path f : files) opts.add(f.toString());
        if (javac.run(null, null, null, opts.toArray(new String[0])) != 0) throw new IllegalStateException("javac of R failed");
        // The stamp is written only after javac succeeds, so a failed compile is retried on the
        // next run.
        Files.write(stamp, hash.getBytes());
    }

    /** aapt v1 refuses "@id/x" before "@+id/x": declare every such id once, as the last resource folder. */
    static void writeIds(Path appRes, List<Path> libRes) throws IOException {
        // A TreeSet keeps each id once and sorted, so ids.xml comes out the same between runs.
        Set<String> ids = new TreeSet<>();
        // Only a whole quoted value such as "@id/title" counts; "@+id/title" and references inside
        // longer text do not match.
        Pattern ref = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");
        List<Path> roots = new ArrayList<>(libRes);
        // App resources are scanned too, ahead of the library folders.
        if (Files.isDirectory(appRes)) roots.add(0, appRes);
        for (Path r : roots) try (Stream<Path> s = Files.walk(r)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Matcher m = ref.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) ids.add(m.group(1));
            }
        }
        Path out = T.resolve("aapt-ids/res/values/ids.xml");
        Files.createDirectories(out.getParent());
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // For ids {a, b} the file holds two item lines, a then b.
        for (String id : ids) b.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.write(out, b.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** AAPT2-built library values that aapt v1 cannot read. */
    static void fixRes(Path res) throws IOException {
        // Libraries without a res folder are left alone.
        if (!Files.isDirectory(res)) return;
        try (Stream<Path> s = Files.walk(res)) {
            // Only XML whose parent folder name starts with values, such as values-v21, is
            // rewritten; layouts and drawables stay as they are.
            for (Path f : s.filter(x -> x.getParent().getFileName().toString().startsWith("values") && x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String x = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                // Both forms of id element become an item of type id, and format is dropped from
                // android: attr declarations in either attribute order, so <attr
                // name="android:text" format="string"/> becomes <attr name="android:text"/>.
                String y = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
                // Files are written only when a rewrite changed them.
                if (!x.equals(y)) Files.write(f, y.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    static void unzip(Path zip, Path out) throws IOException {
        // The destination is cleared first, so files from an earlier partial unpack do not
        // survive.
        deleteTree(out);
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                Path f = out.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves out, such as ../x, are skipped and not
                // written.
                if (!f.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path out) throws IOException {
        try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // && binds tighter than ||, so directories and .SF files under META-INF are
                // skipped. Other META-INF files, such as MANIFEST.MF, are copied and overwritten
                // by later jars.
                if (e.isDirectory() || n.startsWith("META-INF/") && n.endsWith(".SF")) continue;
                Path f = out.resolve(n).normalize();
                if (!f.startsWith(out)) continue;
                Files.createDirectories(f.getParent());
                Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parents, so each folder is empty by the
            // time it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
