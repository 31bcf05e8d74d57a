#!/usr/bin/env python3
"""Makes what the Maven build compiles, before kotlinc and javac run (generate-sources).

1. target/build-src: a link to every Java and Kotlin file of the numbered parts, src/main/java and
   stubs/java, except those that the README's left-out list names (its ```leftout block: a pattern
   a line, `*` matching any run of characters, a trailing `/` a whole folder; `#` lines are the
   reasons of the lines below them).
2. The AARs that Maven copied to target/aar: their classes go into target/classes, their res/ into
   target/aar-res.
3. R: Debian's aapt 1 makes (and javac compiles) R.java for this project's package, for every package whose R the built
   sources import (or, unimported, use in their own package), and for every AAR's package, from src/main/res and the AARs' res/; it packs the
   resources and src/main/assets into target/resources.ap_, which Robolectric reads.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
target = "target"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def left_out_patterns():
    text = open("README.md", encoding="utf-8").read()
    m = re.search(r"^```leftout\n(.*?)^```", text, re.S | re.M)
    pats = []
    for line in (m.group(1) if m else "").splitlines():
        line = line.strip()
        if line and not line.startswith("#"):
            pats.append(line.split()[0])
    return pats


def sources():
    files = []
    for top in sorted(glob.glob("[0-9][0-9][0-9]_*/src/main/java")) + ["src/main/java", "stubs/java"]:
        for d, _, names in os.walk(top):
            files += [os.path.join(d, n) for n in names if n.endswith((".java", ".kt"))]
    pats = left_out_patterns()
    used = set()
    kept = []
    for f in sorted(files):
        hit = [p for p in pats if (f.startswith(p) if p.endswith("/") else fnmatch.fnmatchcase(f, p))]
        used.update(hit)
        if not hit:
            kept.append(f)
    for p in pats:
        if p not in used:
            print(f"prepare: left-out pattern matches nothing: {p}", file=sys.stderr)
    # Each file is linked under its package's folders, where kotlinc looks for a Java class.
    out = os.path.join(target, "build-src")
    shutil.rmtree(out, ignore_errors=True)
    for f in kept:
        m = re.search(r"^\s*package\s+([\w.]+)", open(f, encoding="utf-8", errors="replace").read(), re.M)
        link = os.path.join(out, *(m.group(1).split(".") if m else []), os.path.basename(f))
        if os.path.lexists(link):
            sys.exit(f"prepare: {f} and {os.path.realpath(link)} are one class: leave one out")
        os.makedirs(os.path.dirname(link), exist_ok=True)
        os.symlink(os.path.abspath(f), link)
    print(f"prepare: {len(kept)} source files built, {len(files) - len(kept)} left out")
    return kept


def aars():
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(target, "aar", "*.aar"))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(target, "aar-res", name)
        with zipfile.ZipFile(aar) as z:
            manifest = z.read("AndroidManifest.xml").decode("utf-8")
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
            stamp = os.path.join(out, ".done")
            if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
                shutil.rmtree(out, ignore_errors=True)
                os.makedirs(out)
                for entry in z.namelist():
                    if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                        jar = os.path.join(out, os.path.basename(entry))
                        with open(jar, "wb") as f:
                            f.write(z.read(entry))
                    elif entry.startswith("res/") and not entry.endswith("/"):
                        z.extract(entry, out)
                for values in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
                    text = open(values, encoding="utf-8").read()
                    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    if fixed != text:
                        open(values, "w", encoding="utf-8").write(fixed)
                open(stamp, "w").close()
            for jar in glob.glob(os.path.join(out, "*.jar")):
                with zipfile.ZipFile(jar) as j:
                    for entry in j.namelist():
                        if entry.endswith(".class") and not entry.startswith("META-INF/"):
                            dest = os.path.join(classes, entry)
                            if not os.path.exists(dest):
                                j.extract(entry, classes)
            if os.path.isdir(os.path.join(out, "res")):
                res_dirs.append(os.path.join(out, "res"))
    return res_dirs, packages


def navigation_class(r_file):
    """aapt 1 has no navigation resource type: the navigation graphs are res/xml/nav_*.xml, and each R
    gets a class navigation holding their ids (NavInflater reads any XML resource)."""
    text = open(r_file, encoding="utf-8").read()
    m = re.search(r"public static final class xml \{(.*?)\n    \}", text, re.S)
    fields = re.findall(r"public static (?:final )?int nav_\w+=0x[0-9a-f]+;", m.group(1)) if m else []
    if not fields:
        return
    block = "    public static final class navigation {\n" + "".join("        " + f + "\n" for f in fields) + "    }\n"
    text = text.rstrip()
    open(r_file, "w", encoding="utf-8").write(text[:-1] + block + "}\n")


def r_classes(kept, res_dirs, aar_packages):
    own = set()
    for f in kept:
        text = open(f, encoding="utf-8", errors="replace").read()
        imported = [m.group(1) for m in re.finditer(r"^import\s+([\w.]+)\.R\b", text, re.M)]
        own.update(imported)
        # A file that names R without importing one uses its own package's R.
        pkg = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
        if not imported and pkg and re.search(r"(?<![\w.])R\.\w+\.\w+", text):
            own.add(pkg.group(1))
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = sorted((own | set(aar_packages)) - {"android"})
    cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", "src/main/AndroidManifest.xml",
           "-S", "src/main/res"]
    for d in res_dirs:
        cmd += ["-S", d]
    cmd += ["-A", "src/main/assets", "-I", FRAMEWORK, "-F", os.path.join(target, "resources.ap_"),
            "--auto-add-overlay", "--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)
    r_files = glob.glob(os.path.join(gen, "**", "R.java"), recursive=True)
    for r in r_files:
        navigation_class(r)
    # R is compiled here, not beside the sources: kotlinc fails to see the AARs' nested classes in
    # packages that a source root also holds.
    subprocess.run(["javac", "-nowarn", "-d", os.path.join(target, "classes")] + r_files, check=True)


if __name__ == "__main__":
    kept = sources()
    res_dirs, packages = aars()
    r_classes(kept, res_dirs, packages)
