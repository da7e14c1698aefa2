// Runs inside the Maven build (exec-maven-plugin, phase generate-sources) as a Java single-file program:
//   java -cp <jetifier-processor and its dependencies> build-tools/AndroidResources.java KEY=VALUE ...
//
// 1. unpacks every AAR found in aars= (compile/runtime) and testAars= (test only)
//    into work=<dir>/<aar name>/ (skipped when already unpacked from the same file);
// 2. copies each AAR's classes.jar and libs/*.jar contents into classes= (resp. testClasses=),
//    which javac and Surefire already have on their class paths;
// 3. runs aapt (v1) once over the app's res and every AAR's res, generating R.java for the app
//    package and for the package of every AAR that has resources, plus the resource APK (.ap_);
// 4. writes com/android/tools/test_config.properties for Robolectric into testClasses=.
// Optional: assets=<dir> (packed into the .ap_), aapt=<path to aapt>, extra="<more aapt arguments>",
// extraPackages=<a:b> (more packages that get a full R, e.g. a library whose code lives in this project),
// noR=<a:b> (library packages that get no R, because the project itself holds a class of that name).
//
// Jetifier: jetify=<groupId:artifactId,...> lists libraries compiled against the old support library
// (android.support.*). jetifier-processor (default config) rewrites them to androidx (classes, res, manifest)
// into work=<dir>/jetified/ before use:
// - a listed AAR of aars= is jetified, then unpacked as in 1-2;
// - a listed jar of jars= (a folder of the runtime jars) is jetified and its classes go into classes=;
// - a listed jar of processors= (annotation processors) is jetified to work=<dir>/jetified/<file name>.
// A listed name that is in none of these folders fails the build. An unlisted AAR whose classes use
// android.support classes that it does not define itself gets a WARNING line.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidResources {
    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        Path work = Paths.get(req("work"));
        for (String ga : opt.getOrDefault("jetify", "").split("[,\\s]+")) {
            if (!ga.isEmpty()) jetify.put(ga.replace(':', '.'), ga); // copy-dependencies names files groupId.artifactId.ext
        }
        List<Path> mainAars = unpackAll(Paths.get(req("aars")), work, Paths.get(req("classes")), ".aar");
        unpackAll(Paths.get(req("testAars")), work, Paths.get(req("testClasses")), ".aar");
        if (opt.containsKey("jars")) unpackAll(Paths.get(opt.get("jars")), work, Paths.get(req("classes")), ".jar");
        if (opt.containsKey("processors")) jetifyProcessors(Paths.get(opt.get("processors")), work.resolve("jetified"));
        Set<String> missing = new TreeSet<>(jetify.values());
        missing.removeAll(jetifyFound);
        if (!missing.isEmpty()) {
            System.err.println("[jetify] listed but not among the copied dependencies: " + missing);
            System.exit(1);
        }

        List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "-M", req("manifest"), "-I", req("platform"), "-S", req("res")));
        List<String> packages = new ArrayList<>();
        for (String p : opt.getOrDefault("extraPackages", "").split(":")) if (!p.isEmpty()) packages.add(p);
        List<String> noR = Arrays.asList(opt.getOrDefault("noR", "").split(":"));
        for (Path dir : mainAars) {
            Path res = dir.resolve("res");
            if (!Files.isDirectory(res) || isEmpty(res)) continue;
            cmd.add("-S");
            cmd.add(res.toString());
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null && !packages.contains(pkg) && !noR.contains(pkg)) packages.add(pkg);
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // aapt v1 cannot resolve a forward reference to an id (@id/x before the @+id/x that declares it),
        // which aapt2 allows and library layouts use: declare every id named anywhere in one more overlay.
        Path idsRes = work.resolve("aapt-v1-ids/res");
        writeIds(cmd, idsRes);
        cmd.add("-S");
        cmd.add(idsRes.toString());
        if (opt.containsKey("assets") && Files.isDirectory(Paths.get(opt.get("assets")))) {
            cmd.add("-A");
            cmd.add(opt.get("assets"));
        }
        Path gen = Paths.get(req("gen"));
        Files.createDirectories(gen);
        cmd.addAll(List.of("-J", gen.toString(), "-F", req("apk")));
        if (opt.containsKey("extra")) cmd.addAll(Arrays.asList(opt.get("extra").trim().split("\\s+")));
        Path apk = Paths.get(req("apk"));
        if (upToDate(apk, cmd)) {
            System.out.println("[aapt] resources up to date");
        } else {
            System.out.println("[aapt] app res + " + packages.size() + " library packages");
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            if (p.waitFor() != 0) {
                System.err.println("[aapt] failed: " + String.join(" ", cmd));
                System.exit(1);
            }
        }

        // The project holds the app's Manifest class itself (src/main/java): aapt's copy is not built.
        String pkgPath = req("package").replace('.', '/') + "/Manifest.java";
        if (Files.exists(Paths.get(req("manifest")).getParent().resolve("java").resolve(pkgPath)))
            Files.deleteIfExists(gen.resolve(pkgPath));

        Path props = Paths.get(req("testClasses"), "com/android/tools/test_config.properties");
        Files.createDirectories(props.getParent());
        Files.writeString(props,
                "android_merged_manifest=" + Paths.get(req("manifest")).toAbsolutePath() + "\n"
                + "android_resource_apk=" + Paths.get(req("apk")).toAbsolutePath() + "\n"
                + "android_custom_package=" + req("package") + "\n");
    }

    /** True when the .ap_ is newer than the manifest and every file in the -S and -A dirs. */
    static boolean upToDate(Path apk, List<String> cmd) throws IOException {
        if (!Files.exists(apk)) return false;
        long built = Files.getLastModifiedTime(apk).toMillis();
        List<Path> inputs = new ArrayList<>(List.of(Paths.get(req("manifest"))));
        for (int i = 0; i < cmd.size() - 1; i++) {
            if (cmd.get(i).equals("-S") || cmd.get(i).equals("-A")) inputs.add(Paths.get(cmd.get(i + 1)));
        }
        for (Path in : inputs) {
            try (Stream<Path> s = Files.walk(in)) {
                for (Path f : (Iterable<Path>) s::iterator) {
                    if (Files.getLastModifiedTime(f).toMillis() > built) return false;
                }
            }
        }
        return true;
    }

    static String req(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing " + k + "=");
        return v;
    }

    static boolean isEmpty(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.findAny().isEmpty(); }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL)
                .matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** groupId.artifactId (file name without extension) -> groupId:artifactId, from jetify=. */
    static Map<String, String> jetify = new TreeMap<>();
    static Set<String> jetifyFound = new TreeSet<>();
    static Processor jetifier;

    /**
     * Unpacks each *.aar of from/ into work/NAME/ and its classes into classes/ (ext ".aar"), or, for
     * ext ".jar", only the jars listed in jetify=: jetified, then their classes into classes/.
     * Returns the unpacked dirs, sorted.
     */
    static List<Path> unpackAll(Path from, Path work, Path classes, String ext) throws Exception {
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(from)) return out;
        List<Path> aars;
        try (Stream<Path> s = Files.list(from)) {
            aars = s.filter(f -> f.toString().endsWith(ext)).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString();
            name = name.substring(0, name.length() - ext.length());
            boolean jetified = jetify.containsKey(name);
            if (jetified) jetifyFound.add(jetify.get(name));
            else if (ext.equals(".jar")) continue; // other jars are on Maven's class path as they are
            Path dir = work.resolve(name + (ext.equals(".jar") ? ".jar" : ""));
            Path stamp = dir.resolve(".unpacked");
            if (ext.equals(".aar")) out.add(dir);
            String id = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis() + (jetified ? ":jetified" : "");
            if (Files.exists(stamp) && Files.readString(stamp).equals(id) && Files.isDirectory(classes)) {
                continue; // already unpacked from this very file
            }
            deleteTree(dir);
            if (jetified) aar = jetify(aar, work.resolve("jetified").resolve(aar.getFileName()));
            if (ext.equals(".jar")) {
                Files.createDirectories(classes);
                unzip(aar, classes);
                Files.createDirectories(dir);
                Files.writeString(stamp, id);
                continue;
            }
            unzip(aar, dir);
            if (Files.isDirectory(dir.resolve("res"))) fixForAaptV1(dir.resolve("res"));
            Files.createDirectories(classes);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                if (!jetified) warnIfSupportLibrary(name, jar);
                unzip(jar, classes);
            }
            Files.writeString(stamp, id);
        }
        return out;
    }

    /**
     * Annotation processors compiled against the old support library (they name android.support classes in
     * strings): each jar of dir that is listed in jetify= is jetified into out/NAME.jar, for the processor path.
     */
    static void jetifyProcessors(Path dir, Path out) throws IOException {
        if (!Files.isDirectory(dir)) return;
        List<Path> jars;
        try (Stream<Path> s = Files.list(dir)) {
            jars = s.filter(f -> f.toString().endsWith(".jar")).sorted().collect(Collectors.toList());
        }
        for (Path jar : jars) {
            String name = jar.getFileName().toString().replaceFirst("\\.jar$", "");
            if (!jetify.containsKey(name)) continue;
            jetifyFound.add(jetify.get(name));
            Path to = out.resolve(jar.getFileName());
            if (Files.exists(to) && Files.getLastModifiedTime(to).compareTo(Files.getLastModifiedTime(jar)) > 0) continue;
            jetify(jar, to);
        }
    }

    /** Jetifies one AAR or jar into to (jetifier-processor, default config: android.support.* to androidx.*). */
    static Path jetify(Path from, Path to) throws IOException {
        if (jetifier == null) {
            jetifier = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                    false,  // reversedMode
                    false,  // rewritingSupportLib
                    true,   // useFallbackIfTypeIsMissing
                    false,  // allowAmbiguousPackages
                    false,  // stripSignatures
                    null,   // dataBindingVersion
                    TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        }
        Files.createDirectories(to.getParent());
        Files.deleteIfExists(to);
        jetifier.transform2(Set.of(new FileMapping(from.toFile(), to.toFile())), true, false);
        if (!Files.exists(to)) throw new IOException("jetifier wrote nothing for " + from);
        System.out.println("[jetify] " + from.getFileName());
        return to;
    }

    /** Warns when a library that is not listed in jetify= uses android.support classes it does not define itself. */
    static void warnIfSupportLibrary(String name, Path jar) throws IOException {
        Set<String> defined = new HashSet<>();
        Set<String> used = new TreeSet<>();
        Pattern ref = Pattern.compile("android/support/[A-Za-z0-9_/$]+");
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                defined.add(e.getName().replaceFirst("\\.class$", ""));
                Matcher m = ref.matcher(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.ISO_8859_1));
                while (m.find()) {
                    if (!m.group().startsWith("android/support/annotation/")) used.add(m.group());
                }
            }
        }
        used.removeAll(defined);
        if (!used.isEmpty()) {
            System.out.println("[jetify] WARNING " + name + " uses " + used.size() + " android.support classes (e.g. "
                    + used.iterator().next().replace('/', '.') + ") and is not in jetify=");
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /**
     * AAR resources are written for aapt2; rewrite the two forms that aapt v1 rejects:
     * {@code <id name="x"/>} becomes {@code <item type="id" name="x"/>}, and a format given to an
     * android: attribute inside declare-styleable is dropped (aapt v1: "already been defined").
     */
    static void fixForAaptV1(Path res) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(f -> f.getParent().getFileName().toString().startsWith("values")
                    && f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        Pattern id = Pattern.compile("<id(\\s[^>]*?)/>");
        Pattern androidAttr = Pattern.compile("<attr\\s[^>]*name=\"android:[^\"]*\"[^>]*>");
        Pattern format = Pattern.compile("\\sformat=\"[^\"]*\"");
        for (Path f : files) {
            String s = Files.readString(f);
            String t = id.matcher(s).replaceAll("<item type=\"id\"$1/>");
            Matcher m = androidAttr.matcher(t);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(format.matcher(m.group()).replaceAll("")));
            m.appendTail(sb);
            t = sb.toString();
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    /** Writes res/values/ids.xml declaring every id referenced as @id/x or @+id/x in the -S dirs of cmd. */
    static void writeIds(List<String> cmd, Path idsRes) throws IOException {
        Pattern ref = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        Set<String> ids = new TreeSet<>();
        for (int i = 0; i < cmd.size() - 1; i++) {
            if (!cmd.get(i).equals("-S")) continue;
            try (Stream<Path> s = Files.walk(Paths.get(cmd.get(i + 1)))) {
                for (Path f : s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = ref.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        sb.append("</resources>\n");
        Files.createDirectories(idsRes.resolve("values"));
        Path out = idsRes.resolve("values/ids.xml");
        if (!Files.exists(out) || !Files.readString(out).equals(sb.toString())) Files.writeString(out, sb.toString());
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path target = to.resolve(e.getName()).normalize();
                if (!target.startsWith(to)) throw new IOException("bad entry " + e.getName());
                if (e.isDirectory()) { Files.createDirectories(target); continue; }
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
