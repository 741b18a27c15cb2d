import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Turns the AARs that maven-dependency-plugin copied into a directory into something javac,
 * aapt (v1) and Robolectric can use. Run with `java build/AarPrep.java key=value ...`
 * (single-file source launch, JDK 11+). No tool other than the JDK and aapt is needed.
 *
 * mode=main: extract each *.aar of aars= into work=/NAME, fix resource XML that aapt v1 rejects,
 *            unzip classes.jar and libs/*.jar into classes=, run aapt to make R.java (app package
 *            plus every AAR package with a non-empty R.txt) into gen= and a resource APK apk=,
 *            and write Robolectric's com/android/tools/test_config.properties into testconfig=.
 * mode=test: extract each *.aar of aars= and unzip its classes into classes= (test-only AARs).
 *
 * Work is skipped when a signature of the inputs matches the one stored from the last run.
 */
public class AarPrep {
  static Map<String, String> opts = new HashMap<>();

  public static void main(String[] args) throws Exception {
    for (String s : args) {
      int i = s.indexOf('=');
      opts.put(s.substring(0, i), s.substring(i + 1));
    }
    String mode = opts.getOrDefault("mode", "main");
    Path aars = Paths.get(opts.get("aars"));
    Path work = Paths.get(opts.get("work"));
    Path classes = Paths.get(opts.get("classes"));
    List<Path> aarFiles = new ArrayList<>();
    if (Files.isDirectory(aars)) {
      try (Stream<Path> st = Files.list(aars)) {
        st.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aarFiles::add);
      }
    }
    // mode=test: skip the AARs that mode=main already put on the (main) class path
    if (opts.containsKey("skipIn")) {
      Path skip = Paths.get(opts.get("skipIn"));
      aarFiles.removeIf(p -> Files.exists(skip.resolve(p.getFileName())));
    }
    List<Path> inputs = new ArrayList<>(aarFiles);
    if (mode.equals("main")) {
      inputs.add(Paths.get(opts.get("manifest")));
      Path res = Paths.get(opts.get("res"));
      if (Files.isDirectory(res)) {
        try (Stream<Path> st = Files.walk(res)) {
          st.filter(Files::isRegularFile).sorted().forEach(inputs::add);
        }
      }
      String assetsArg = opts.get("assets");
      if (assetsArg != null && Files.isDirectory(Paths.get(assetsArg))) {
        try (Stream<Path> st = Files.walk(Paths.get(assetsArg))) {
          st.filter(Files::isRegularFile).sorted().forEach(inputs::add);
        }
      }
    }
    String sig = signature(inputs, mode);
    Path sigFile = work.resolve(".sig-" + mode);
    Path classesMarker = classes.resolve(".aar-classes-" + mode);
    List<Path> outputs = new ArrayList<>(List.of(sigFile, classesMarker));
    if (mode.equals("main")) {
      outputs.add(Paths.get(opts.get("apk")));
      outputs.add(Paths.get(opts.get("testconfig")));
    }
    if (outputs.stream().allMatch(Files::exists)
        && sig.equals(Files.readString(sigFile, StandardCharsets.UTF_8))) {
      System.out.println("[aarprep] " + mode + ": up to date (" + aarFiles.size() + " AARs)");
      return;
    }
    long t0 = System.currentTimeMillis();
    Files.createDirectories(work);
    Files.createDirectories(classes);
    List<Path> libDirs = new ArrayList<>();
    for (Path aar : aarFiles) {
      String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      Path dir = work.resolve(name);
      deleteTree(dir);
      unzip(aar, dir, null);
      libDirs.add(dir);
      Path cj = dir.resolve("classes.jar");
      if (Files.exists(cj)) unzip(cj, classes, AarPrep::isClassOrResource);
      Path libs = dir.resolve("libs");
      if (Files.isDirectory(libs)) {
        try (Stream<Path> st = Files.list(libs)) {
          for (Path j : st.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList()))
            unzip(j, classes, AarPrep::isClassOrResource);
        }
      }
      if (mode.equals("main")) sanitizeRes(dir.resolve("res"));
    }
    if (mode.equals("main")) runAapt(libDirs);
    Files.writeString(classesMarker, sig);
    Files.writeString(sigFile, sig);
    System.out.println("[aarprep] " + mode + ": " + aarFiles.size() + " AARs in "
        + (System.currentTimeMillis() - t0) + " ms");
  }

  static boolean isClassOrResource(String entry) {
    // keep the AAR's own manifest out of the class path; META-INF (services, kotlin_module) stays
    return !entry.equals("META-INF/MANIFEST.MF") && !entry.endsWith("/");
  }

  /** classesOnly=a,b: AARs (file name without version) whose res and R are left out, e.g. a
   *  pre-androidx support library needed only for a class or two. */
  static boolean classesOnly(Path dir) {
    String n = dir.getFileName().toString().replaceAll("-\\d[^-]*(-[^-]*)?$", "");
    for (String c : opts.getOrDefault("classesOnly", "").split(",")) if (!c.isBlank() && n.equals(c.trim())) return true;
    return false;
  }

  static void runAapt(List<Path> libDirs) throws Exception {
    Path gen = Paths.get(opts.get("gen"));
    Path apk = Paths.get(opts.get("apk"));
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    List<String> cmd = new ArrayList<>(List.of(opts.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-version-vectors",
        "-M", opts.get("manifest"),
        "-I", opts.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk"),
        "-J", gen.toString(), "-F", apk.toString()));
    if (Files.isDirectory(Paths.get(opts.get("res")))) { cmd.add("-S"); cmd.add(opts.get("res")); }
    String assets = opts.get("assets");
    if (assets != null && Files.isDirectory(Paths.get(assets))) { cmd.add("-A"); cmd.add(assets); }
    LinkedHashSet<String> pkgs = new LinkedHashSet<>();
    String appPkg = manifestPackage(Paths.get(opts.get("manifest")));
    for (Path d : libDirs) {
      if (classesOnly(d)) { System.out.println("[aarprep] classes only: " + d.getFileName()); continue; }
      Path res = d.resolve("res");
      if (Files.isDirectory(res) && hasFiles(res)) { cmd.add("-S"); cmd.add(res.toString()); }
      Path rtxt = d.resolve("R.txt");
      if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
        String p = manifestPackage(d.resolve("AndroidManifest.xml"));
        if (p != null && !p.equals(appPkg)) pkgs.add(p);
      }
    }
    String extra = opts.get("extraPackages");
    if (extra != null && !extra.isBlank()) pkgs.addAll(Arrays.asList(extra.split("[:,]")));
    // skipPackages=a:b: packages whose R the project holds itself (no second R is generated)
    String skip = opts.get("skipPackages");
    if (skip != null && !skip.isBlank()) pkgs.removeAll(Arrays.asList(skip.split("[:,]")));
    if (!pkgs.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs)); }
    System.out.println("[aarprep] aapt: " + (cmd.size()) + " args, extra packages: " + pkgs.size());
    if (opts.containsKey("verbose")) System.out.println(String.join(" ", cmd));
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = pr.waitFor();
    if (rc != 0) {
      System.err.println(out);
      throw new IllegalStateException("aapt failed with exit code " + rc);
    }
    // Robolectric (binary resources) reads this from the test class path
    Path tc = Paths.get(opts.get("testconfig"));
    Files.createDirectories(tc.toAbsolutePath().getParent());
    String props = "android_merged_manifest=" + esc(Paths.get(opts.get("manifest")).toAbsolutePath())
        + "\nandroid_resource_apk=" + esc(apk.toAbsolutePath())
        + "\nandroid_merged_resources=" + esc(Paths.get(opts.get("res")).toAbsolutePath())
        + (assets != null ? "\nandroid_merged_assets=" + esc(Paths.get(assets).toAbsolutePath()) : "")
        + "\nandroid_custom_package=" + appPkg + "\n";
    Files.writeString(tc, props);
  }

  static String esc(Path p) { return p.toString().replace("\\", "\\\\"); }

  static boolean hasFiles(Path dir) throws IOException {
    try (Stream<Path> st = Files.walk(dir)) { return st.anyMatch(Files::isRegularFile); }
  }

  static final Pattern PKG = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

  static String manifestPackage(Path manifest) throws IOException {
    if (!Files.exists(manifest)) return null;
    Matcher m = PKG.matcher(Files.readString(manifest, StandardCharsets.UTF_8));
    return m.find() ? m.group(1) : null;
  }

  // ---- resource fixes for aapt v1 -------------------------------------------------------------

  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>|<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>");
  static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
  static final Pattern ATTR_IN_STYLEABLE = Pattern.compile("<attr\\b[^>]*?\\bname=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
  static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");

  static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)(?:-|$)");

  static void sanitizeRes(Path res) throws IOException {
    if (!Files.isDirectory(res)) return;
    // resources for API levels above the framework we link against (-I) may name framework
    // resources it lacks (values-v31: @android:color/system_neutral1_1000): drop those folders;
    // at run time the unqualified resources are used instead
    int maxApi = Integer.parseInt(opts.getOrDefault("maxApi", "29"));
    try (Stream<Path> st = Files.list(res)) {
      for (Path d : st.collect(Collectors.toList())) {
        Matcher m = API_QUALIFIER.matcher(d.getFileName().toString());
        if (m.find() && Integer.parseInt(m.group(1)) > maxApi) {
          System.out.println("[aarprep] dropping " + res.getParent().getFileName() + "/res/" + d.getFileName());
          deleteTree(d);
        }
      }
    }
    List<Path> files;
    try (Stream<Path> st = Files.walk(res)) {
      files = st.filter(p -> p.getParent().getFileName().toString().startsWith("values")
          && p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    for (Path f : files) {
      String s = Files.readString(f, StandardCharsets.UTF_8);
      String o = s;
      // aapt v1 knows <item type="id"/>, not the <id/> tag that newer AGP writes
      s = ID_TAG.matcher(s).replaceAll(mr -> Matcher.quoteReplacement(
          "<item type=\"id\" name=\"" + (mr.group(1) != null ? mr.group(1) : mr.group(2)) + "\"/>"));
      // aapt v1 allows a fraction only as <item type="dimen">, not in a <dimen> tag
      s = DIMEN_FRACTION.matcher(s).replaceAll(mr -> Matcher.quoteReplacement(
          "<item name=\"" + mr.group(1) + "\" type=\"dimen\">" + mr.group(2) + "</item>"));
      // aapt v1 rejects an attr listed twice in one declare-styleable (aapt2 tolerates it)
      s = STYLEABLE.matcher(s).replaceAll(mr -> Matcher.quoteReplacement(
          mr.group(1) + dedupeAttrs(mr.group(2)) + mr.group(3)));
      if (!s.equals(o)) Files.writeString(f, s, StandardCharsets.UTF_8);
    }
    // aapt v1 does not see an id that is created with @+id further down the same file:
    // in layouts and xml, refer with @+id everywhere (it creates the id if it is missing)
    try (Stream<Path> st = Files.walk(res)) {
      files = st.filter(p -> { String d = p.getParent().getFileName().toString();
          return (d.startsWith("layout") || d.startsWith("xml") || d.startsWith("menu"))
              && p.toString().endsWith(".xml"); }).collect(Collectors.toList());
    }
    for (Path f : files) {
      String s = Files.readString(f, StandardCharsets.UTF_8);
      String o = s;
      s = s.replace("=\"@id/", "=\"@+id/");
      if (!s.equals(o)) Files.writeString(f, s, StandardCharsets.UTF_8);
    }
  }

  static String dedupeAttrs(String body) {
    Set<String> seen = new HashSet<>();
    Matcher m = ATTR_IN_STYLEABLE.matcher(body);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String attr = m.group();
      // <attr format="float" name="android:alpha"/> re-defines a framework attr: aapt v1 says
      // "already defined"; a reference to it carries no format
      if (m.group(1).startsWith("android:")) attr = attr.replaceFirst("\\s+format=\"[^\"]*\"", "");
      m.appendReplacement(sb, seen.add(m.group(1)) ? Matcher.quoteReplacement(attr) : "");
    }
    m.appendTail(sb);
    return sb.toString();
  }

  // ---- helpers ----------------------------------------------------------------------------------

  interface EntryFilter { boolean accept(String name); }

  static void unzip(Path zip, Path dest, EntryFilter filter) throws IOException {
    Path root = dest.toAbsolutePath().normalize();
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      ZipEntry e;
      while ((e = zin.getNextEntry()) != null) {
        if (e.isDirectory()) continue;
        if (filter != null && !filter.accept(e.getName())) continue;
        Path out = root.resolve(e.getName()).normalize();
        if (!out.startsWith(root)) throw new IOException("bad zip entry " + e.getName());
        Files.createDirectories(out.getParent());
        Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> st = Files.walk(p)) {
      for (Path x : st.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  static String signature(List<Path> inputs, String mode) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    md.update(mode.getBytes(StandardCharsets.UTF_8));
    for (Map.Entry<String, String> e : new TreeMap<>(opts).entrySet())
      md.update((e.getKey() + "=" + e.getValue() + "\n").getBytes(StandardCharsets.UTF_8));
    for (Path p : inputs) {
      md.update(p.toString().getBytes(StandardCharsets.UTF_8));
      if (Files.isRegularFile(p)) {
        md.update(Long.toString(Files.size(p)).getBytes(StandardCharsets.UTF_8));
        // content hash, not mtime: copy-dependencies rewrites the AAR copies on every build
        md.update(Files.readAllBytes(p));
      }
    }
    StringBuilder sb = new StringBuilder();
    for (byte b : md.digest()) sb.append(String.format("%02x", b));
    return sb.toString();
  }
}
