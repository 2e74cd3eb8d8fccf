/*
 * Rebuilds the Android inputs in stages, each guarded by a stamp file under target/android so that
 * unchanged work is skipped. aar.stamp records the sorted AAR file names, and res.stamp records a
 * SHA-256 of the app's res, manifest and assets followed by those names. main stages the sources
 * first, re-extracts the AARs when the name list differs, and then either regenerates just the
 * synthetic Kotlin sources or runs the full resource step. The full step covers aapt, the library
 * R compile and the app R copy. compiled looks into target/src-main, so stage has to run before
 * synthetic.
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
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * The Android part of the Maven build, run in generate-sources:
 * unpacks the AARs (classes into target/classes, res fixed up for Debian's aapt 1),
 * remaps dagger-android-support from the support library to AndroidX,
 * runs aapt over the app's res and the AARs' res into one resource apk,
 * compiles the libraries' R classes once, puts the app's R classes and the
 * kotlinx.android.synthetic extensions (generated from the layouts) in a source root.
 * It also lays out target/src-main: src/main/java less the pom's keep-out list, as links.
 * Usage: java -cp asm.jar:asm-commons.jar AndroidBuild.java BASEDIR FRAMEWORK_RES_APK KEEP_OUT
 */
public class AndroidBuild {
    /**
     * The first entry is the manifest package: publicIds reads its R.java, and main leaves it out
     * of --extra-packages. R sources for these packages are copied into the generated root and are
     * not compiled here.
     */
    static final List<String> APP_PACKAGES = List.of("com.daltanor.audio", "com.daltanor.base",
            "com.daltanor.commonbluetooth", "com.tallavik.android.ui", "com.daltanor.audio.hammerheadtw");
    /** R classes that stand in src/main/java with their own numeric ids. */
    static final List<String> OWN_R = List.of("androidx.cardview", "androidx.lifecycle.viewmodel.savedstate");
    /**
     * Keys and values are JVM internal names with slashes, the form SimpleRemapper matches. Only
     * these five classes are renamed; any other support-library reference is left as it is.
     */
    static final Map<String, String> SUPPORT_TO_ANDROIDX = Map.of(
            "android/support/v4/app/Fragment", "androidx/fragment/app/Fragment",
            "android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment",
            "android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity",
            "android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity",
            "android/support/v7/app/AppCompatDialogFragment", "androidx/appcompat/app/AppCompatDialogFragment");

    /**
     * Assigned once at the start of main, before any helper runs; stage, unpackClasses, synthetic
     * and compiled all read them.
     */
    static Path base, target, android, classes;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        target = base.resolve("target");
        android = target.resolve("android");
        classes = target.resolve("classes");
        Files.createDirectories(classes);
        // Staging comes first because compiled, called from synthetic, checks the staged tree.
        // With no third argument, nothing is kept out.
        stage(args.length > 2 ? args[2] : "");
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aar"))) {
            // Sorting makes the stamp and the -S order the same from run to run; Files.list throws
            // if target/aar does not exist.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Path exploded = android.resolve("aar");
        // Only file names enter this stamp, so the AARs are re-extracted when a file is added,
        // removed or renamed.
        String aarStamp = aars.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        boolean changed = !aarStamp.equals(read(android.resolve("aar.stamp")));
        if (changed) {
            deleteTree(exploded);
            for (Path aar : aars) explode(aar, exploded.resolve(name(aar)));
            write(android.resolve("aar.stamp"), aarStamp);
            // Dropping res.stamp means the resource step below cannot be skipped after a
            // re-extraction.
            Files.deleteIfExists(android.resolve("res.stamp"));
        }
        // AppCompatActivity.class serves as a marker, so classes are unpacked again when
        // target/classes was cleaned but the extracted AARs survived.
        if (changed || !Files.exists(classes.resolve("androidx/appcompat/app/AppCompatActivity.class"))) {
            for (Path aar : aars) unpackClasses(exploded.resolve(name(aar)));
        }

        List<Path> resDirs = new ArrayList<>();
        List<String> libPackages = new ArrayList<>();
        Path appRes = base.resolve("src/main/res");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path assets = base.resolve("src/main/assets");
        Files.createDirectories(appRes);
        resDirs.add(appRes);
        for (Path aar : aars) {
            Path dir = exploded.resolve(name(aar));
            Path res = dir.resolve("res");
            // The app's res is first in the list, then each AAR's res in sorted order; a res tree
            // with no regular files is left out.
            if (Files.isDirectory(res) && !isEmptyDir(res)) resDirs.add(res);
            Path m = dir.resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                // Each library manifest's package goes into --extra-packages so aapt also writes
                // an R.java for that package; a package already listed is not added twice.
                Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(read(m));
                if (pm.find() && !libPackages.contains(pm.group(1))) libPackages.add(pm.group(1));
            }
        }
        String resStamp = fingerprint(List.of(appRes, manifest, assets)) + aarStamp;
        // This generated root holds both the copied app R sources and the kotlinx sources, and it
        // is deleted as a whole when resources are rebuilt.
        Path gen = target.resolve("generated-sources/android");
        // The synthetic properties follow which view classes compile, so they are made on every run.
        if (resStamp.equals(read(android.resolve("res.stamp"))) && Files.isDirectory(gen)) { synthetic(appRes, gen); return; }

        Path rSrc = android.resolve("r-src");
        // Clearing both output trees keeps R sources of packages that have since disappeared from
        // lingering.
        deleteTree(rSrc);
        deleteTree(gen);
        Files.createDirectories(rSrc);
        List<String> extra = new ArrayList<>(libPackages);
        // The list is the library packages followed by the app packages other than the manifest
        // package, which aapt already writes from -M.
        for (String p : APP_PACKAGES) if (!p.equals("com.daltanor.audio") && !extra.contains(p)) extra.add(p);
        // -m creates package directories under the -J root, -I supplies the framework resources,
        // and -F names the resource apk that is written.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", frameworkRes,
                "-F", android.resolve("resources.ap_").toString(), "-J", rSrc.toString(),
                "--extra-packages", String.join(":", extra)));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path pins = android.resolve("res-pins");
        deleteTree(pins);
        // publicIds may run an aapt pass of its own first; its public.xml is added as the last -S
        // directory before the final run.
        String publicXml = publicIds(cmd, rSrc);
        if (publicXml != null) {
            write(pins.resolve("values/public.xml"), publicXml);
            cmd.add("-S");
            cmd.add(pins.toString());
        }
        // Throws on a nonzero exit, so neither the R compile nor the stamp write happens after a
        // failed aapt.
        run(cmd);

        List<File> libR = new ArrayList<>();
        try (Stream<Path> s = Files.walk(rSrc)) {
            for (Path r : s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList())) {
                // The package comes from the directory path, e.g. r-src/androidx/core/R.java gives
                // androidx.core.
                String pkg = rSrc.relativize(r.getParent()).toString().replace(File.separatorChar, '.');
                // These R classes come from src/main/java with fixed ids, so the generated copies
                // are dropped.
                if (OWN_R.contains(pkg)) continue;
                if (APP_PACKAGES.contains(pkg)) {
                    Path to = gen.resolve(rSrc.relativize(r));
                    Files.createDirectories(to.getParent());
                    Files.copy(r, to, StandardCopyOption.REPLACE_EXISTING);
                } else {
                    libR.add(r.toFile());
                }
            }
        }
        // getSystemJavaCompiler returns null when running on a JRE without javac.
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            // Library R classes are compiled straight into target/classes, so the app compiles
            // against them as binaries.
            boolean ok = javac.getTask(null, fm, null, List.of("-d", classes.toString(), "-nowarn", "--release", "17"),
                    null, fm.getJavaFileObjectsFromFiles(libR)).call();
            if (!ok) throw new IllegalStateException("library R classes did not compile");
        }
        synthetic(appRes, gen);
        // Written last, so any failure above leaves the old stamp in place and the next run
        // repeats the whole step.
        write(android.resolve("res.stamp"), resStamp);
    }

    /**
     * The OWN_R classes keep their numeric ids: a public.xml gives them to aapt. aapt 1 stops unless
     * its first type is attr or left empty, and those ids put attr at 0x04; so a first pass lists
     * the types, each type gets a slot of its own from 0x02 on, and the first slot stays empty.
     */
    static String publicIds(List<String> cmd, Path rSrc) throws Exception {
        // Holds type, then field, then id for each OWN_R source present in src/main/java; when
        // none is present there is nothing to pin and no pass runs.
        Map<String, Map<String, Integer>> own = new LinkedHashMap<>();
        for (String pkg : OWN_R) {
            Path r = base.resolve("src/main/java").resolve(pkg.replace('.', '/')).resolve("R.java");
            if (Files.exists(r)) rFields(read(r), own);
        }
        if (own.isEmpty()) return null;
        List<String> pass = new ArrayList<>(cmd);
        int f = pass.indexOf("-F");
        // The value is removed before the flag so that index f still points at -F; the pass then
        // writes only R sources and no apk.
        pass.remove(f + 1);
        pass.remove(f);
        run(pass);
        Map<String, Map<String, Integer>> all = new LinkedHashMap<>();
        // The manifest package's R.java lists every resource type aapt produces, in its own order.
        rFields(read(rSrc.resolve(APP_PACKAGES.get(0).replace('.', '/') + "/R.java")), all);
        Set<Integer> used = new HashSet<>();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<String, Integer>> t : own.entrySet()) {
            for (Map.Entry<String, Integer> e : t.getValue().entrySet()) {
                // Records the type byte of each pinned id, e.g. 0x7f040001 gives 0x04, which is
                // then taken.
                used.add((e.getValue() >> 16) & 0xff);
                xml.append(publicEntry(t.getKey(), e.getKey(), e.getValue()));
            }
        }
        // Starting at 0x02 leaves slot 0x01 empty, which is the first type slot.
        int slot = 2;
        for (Map.Entry<String, Map<String, Integer>> t : all.entrySet()) {
            if (own.containsKey(t.getKey())) continue;
            while (used.contains(slot)) slot++;
            // Each unpinned type pins its first field at entry 0 of the next free slot. For
            // example, with used {4} and types drawable, layout and string, the slots are 0x02,
            // 0x03 and 0x05, so drawable gets 0x7f020000.
            xml.append(publicEntry(t.getKey(), t.getValue().keySet().iterator().next(), 0x7f000000 | slot++ << 16));
        }
        return xml.append("</resources>\n").toString();
    }

    /** The int fields of an R class by type, styleable indexes left out. */
    static void rFields(String r, Map<String, Map<String, Integer>> into) {
        // Tracks the most recent nested class; int lines before the first class are ignored.
        String type = null;
        for (String line : r.split("\n")) {
            Matcher c = Pattern.compile("static final class (\\w+)").matcher(line);
            // int[] fields do not match because the pattern wants a name right after int. Both hex
            // and decimal values go through Integer.decode.
            Matcher f = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);").matcher(line);
            if (c.find()) type = c.group(1);
            else if (f.find() && type != null && !type.equals("styleable")) {
                into.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(f.group(1), Integer.decode(f.group(2)));
            }
        }
    }

    /** A style's R field stands for its dotted name. */
    static String publicEntry(String type, String field, int id) {
        // For example, the field Theme_AppCompat becomes the name Theme.AppCompat.
        String name = type.equals("style") ? field.replace('_', '.') : field;
        return String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n", type, name, id);
    }

    /** Links every file of src/main/java into target/src-main, but those the keep-out globs match. */
    static void stage(String keepOut) throws IOException {
        List<PathMatcher> out = new ArrayList<>();
        for (String g : keepOut.split("[\\s,]+")) {
            if (!g.isBlank()) out.add(FileSystems.getDefault().getPathMatcher("glob:" + g.trim()));
        }
        Path src = base.resolve("src/main/java"), staged = target.resolve("src-main");
        // The staged tree is rebuilt on every run, so deleted files and new keep-outs take effect.
        deleteTree(staged);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path rel = src.relativize(f);
                if (out.stream().anyMatch(m -> m.matches(rel))) continue;
                Path to = staged.resolve(rel);
                Files.createDirectories(to.getParent());
                // Links point at the original files, so edits show up without restaging.
                Files.createSymbolicLink(to, f);
            }
        }
    }

    static String name(Path aar) {
        String n = aar.getFileName().toString();
        // Drops the four characters of ".aar"; callers pass only names that end that way.
        return n.substring(0, n.length() - 4);
    }

    static void explode(Path aar, Path dir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                Path to = dir.resolve(e.getName()).normalize();
                Files.createDirectories(to.getParent());
                byte[] data = zin.readAllBytes();
                // Only XML under res/ is rewritten; every other entry is copied byte for byte.
                if (e.getName().startsWith("res/") && e.getName().endsWith(".xml")) {
                    data = fixRes(e.getName(), new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                }
                Files.write(to, data);
            }
        }
    }

    /** The three rewrites that aapt 1 needs to read newer library resources. */
    static String fixRes(String name, String xml) {
        if (name.startsWith("res/values")) {
            // In values files, <id name> becomes an <item type="id">, and format is stripped from
            // attrs that redeclare an android: attribute, in either attribute order. For example,
            // <attr name="android:textColor" format="color"/> becomes <attr
            // name="android:textColor"/>.
            xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            xml = xml.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            xml = xml.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "<attr $1");
        } else {
            // In every other res file, @id/ references become @+id/, so aapt 1 creates an id that
            // is not declared elsewhere.
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    static void unpackClasses(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar and every jar in libs are unpacked into the one target/classes tree, so a
        // later jar overwrites a same-named entry.
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        // The directory name is the AAR name without .aar, so this matches the
        // dagger-android-support artifacts.
        boolean remap = dir.getFileName().toString().startsWith("dagger-android-support");
        for (Path jar : jars) {
            try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    // Kotlin finds top-level functions (core-ktx's extensions) through the module files.
                    if (e.isDirectory() || !(e.getName().endsWith(".class") || e.getName().endsWith(".kotlin_module"))) continue;
                    Path to = classes.resolve(e.getName()).normalize();
                    Files.createDirectories(to.getParent());
                    byte[] data = zin.readAllBytes();
                    if (remap) {
                        ClassReader reader = new ClassReader(data);
                        // Flag 0 computes no frames or max sizes; the existing ones are kept as
                        // they are, with only type names rewritten.
                        ClassWriter writer = new ClassWriter(0);
                        reader.accept(new ClassRemapper(writer, new SimpleRemapper(SUPPORT_TO_ANDROIDX)), 0);
                        data = writer.toByteArray();
                    }
                    Files.write(to, data);
                }
            }
        }
    }

    /**
     * Tags whose classes are outside android.widget; any other bare tag maps to
     * android.widget.TAG.
     */
    static final Map<String, String> VIEW_PACKAGES = Map.of(
            "View", "android.view.View", "ViewStub", "android.view.ViewStub",
            "SurfaceView", "android.view.SurfaceView", "TextureView", "android.view.TextureView",
            "WebView", "android.webkit.WebView");

    /** kotlinx.android.synthetic.main.LAYOUT (Activity, Fragment, Dialog) and .view (View), per layout id. */
    static void synthetic(Path appRes, Path gen) throws IOException {
        // Layouts from every layout* directory merge under one name. Since the directories are
        // sorted and putIfAbsent is used, the type from plain layout wins over layout-land.
        Map<String, Map<String, String>> layouts = new TreeMap<>();
        // Removing the old kotlinx tree first means deleted layouts and ids leave no stale
        // properties.
        deleteTree(gen.resolve("kotlinx"));
        if (!Files.isDirectory(appRes)) return;
        try (Stream<Path> dirs = Files.list(appRes)) {
            for (Path d : dirs.filter(p -> p.getFileName().toString().startsWith("layout")).sorted().collect(Collectors.toList())) {
                try (Stream<Path> files = Files.list(d)) {
                    for (Path f : files.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList())) {
                        String layout = f.getFileName().toString().replace(".xml", "");
                        Map<String, String> ids = layouts.computeIfAbsent(layout, k -> new LinkedHashMap<>());
                        // Captures the tag name, the attributes before android:id (quoted values
                        // may contain >) and the id. Both @id/ and @+id/ forms match.
                        Matcher m = Pattern.compile("<([A-Za-z0-9_.]+)((?:[^>\"]|\"[^\"]*\")*?)android:id=\"@\\+?id/([A-Za-z0-9_]+)\"").matcher(read(f));
                        while (m.find()) {
                            String tag = m.group(1);
                            String type = tag.contains(".") ? tag
                                    : VIEW_PACKAGES.getOrDefault(tag, "android.widget." + tag);
                            // include, merge and fragment are typed as a plain View.
                            if (tag.equals("include") || tag.equals("merge") || tag.equals("fragment")) type = "android.view.View";
                            if (tag.equals("view")) {
                                Matcher c = Pattern.compile("class=\"([^\"]+)\"").matcher(m.group(2));
                                // A <view> tag takes its type from its class attribute.
                                type = c.find() ? c.group(1) : "android.view.View";
                            }
                            // When an app view's source is not in the build, its id gets no
                            // property.
                            if (compiled(type)) ids.putIfAbsent(m.group(3), type);
                        }
                    }
                }
            }
        }
        for (Map.Entry<String, Map<String, String>> l : layouts.entrySet()) {
            String pkg = "kotlinx.android.synthetic.main." + l.getKey();
            // Every property resolves ids through the manifest package's R.
            StringBuilder main = new StringBuilder("@file:Suppress(\"UNCHECKED_CAST\")\npackage " + pkg + "\n\nimport com.daltanor.audio.R\n\n");
            StringBuilder view = new StringBuilder("package " + pkg + ".view\n\nimport com.daltanor.audio.R\n\n");
            for (Map.Entry<String, String> id : l.getValue().entrySet()) {
                String n = id.getKey(), t = id.getValue();
                main.append("val android.app.Activity.").append(n).append(": ").append(t)
                        .append("\n    get() = findViewById<").append(t).append(">(R.id.").append(n).append(")\n");
                // view!! throws when the Fragment has no view, so these properties only work while
                // the view exists.
                main.append("val androidx.fragment.app.Fragment.").append(n).append(": ").append(t)
                        .append("\n    get() = view!!.findViewById<").append(t).append(">(R.id.").append(n).append(")\n");
                main.append("val android.app.Dialog.").append(n).append(": ").append(t)
                        .append("\n    get() = findViewById<").append(t).append(">(R.id.").append(n).append(")\n");
                view.append("val android.view.View.").append(n).append(": ").append(t)
                        .append("\n    get() = findViewById<").append(t).append(">(R.id.").append(n).append(")\n");
            }
            Path dir = gen.resolve(pkg.replace('.', '/'));
            Files.createDirectories(dir.resolve("view"));
            write(dir.resolve(l.getKey() + ".kt"), main.toString());
            write(dir.resolve("view/" + l.getKey() + ".kt"), view.toString());
        }
    }

    /**
     * A view class of the app's own packages gets properties only while its source is in the build
     * (not kept out, not missing); library views always do.
     */
    static boolean compiled(String type) {
        // Types outside the app's two package prefixes count as compiled.
        if (!type.startsWith("com.daltanor.") && !type.startsWith("com.tallavik.")) return true;
        String file = type.replace('.', '/');
        // For example, a.b.Foo is looked up as a/b/Foo.kt or a/b/Foo.java under the staged tree or
        // stubs/java.
        for (Path root : List.of(target.resolve("src-main"), base.resolve("stubs/java"))) {
            if (Files.exists(root.resolve(file + ".kt")) || Files.exists(root.resolve(file + ".java"))) return true;
        }
        return false;
    }

    static String fingerprint(List<Path> roots) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (Path root : roots) {
            if (!Files.exists(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                // Paths are sorted within each root, and both the path and the contents are
                // hashed, so a rename also changes the fingerprint; missing roots are skipped.
                for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update(p.toString().getBytes(StandardCharsets.UTF_8));
                    md.update(Files.readAllBytes(p));
                }
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static void run(List<String> cmd) throws Exception {
        // inheritIO shows the tool's output. The error names only the first two words, e.g.
        // "failed: aapt package".
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", cmd.subList(0, 2)));
    }

    static boolean isEmptyDir(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // A tree that holds only directories counts as empty.
            return s.noneMatch(Files::isRegularFile);
        }
    }

    static String read(Path p) throws IOException {
        // A missing file reads as an empty string, which is how the stamp checks treat a first
        // run.
        return Files.exists(p) ? Files.readString(p) : "";
    }

    static void write(Path p, String s) throws IOException {
        Files.createDirectories(p.getParent());
        Files.writeString(p, s);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order deletes children before their parent directories.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
