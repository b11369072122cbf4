#!/usr/bin/env python3
"""Finds which files of 001_com/src/main/java compile now, and writes the build lists into 001_com/pom.xml.

The sources compile where they stand; the files that don't compile yet stay out through two lists in
001_com/pom.xml (javac's <excludes> and the Kotlin <sourceDirs>). This script finds the largest set that
compiles together: it compiles every candidate (kotlinc first, then javac with Kotlin's classes on the
class path), drops each file with an error and every file that names a dropped class, and repeats until
both compilers pass. Then it rewrites the two lists.

Run from the repository root after `mvn -q install -DskipTests -pl aar-libs,aar-test-libs,stubs -am`
and one `mvn -q clean process-sources -pl 001_com` (aapt and the R classes), with the compile class path in
/tmp/bl/cp.txt (`mvn -q -pl 001_com dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile=...`)
and kotlin-compiler-embeddable's class path in /tmp/kc/cp.txt:
    python3 tools/buildlist.py [--keep-out FILE]...
"""
import os
import re
import shutil
import subprocess
import sys

ROOT = os.path.abspath(os.path.dirname(os.path.dirname(__file__)))
SRC = os.path.join(ROOT, "001_com/src/main/java")
RCLASSES = os.path.join(ROOT, "001_com/target/classes")
POM = os.path.join(ROOT, "001_com/pom.xml")
WORK = "/tmp/buildlist"
KOTLINC_CP = os.environ.get("KOTLINC_CP", "/tmp/kc/cp.txt")
LIB_CP = os.environ.get("LIB_CP", "/tmp/bl/cp.txt")


def candidates():
    out = []
    for top, _, files in os.walk(SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(top, f), SRC)
            if not f.endswith((".java", ".kt")):
                continue
            if f.startswith("R$") or (f == "R.java" and rel.startswith("com/vivo/")):
                continue
            out.append(rel)
    return sorted(out)


# top-level declarations only (column 0): a nested class such as an adapter's ViewHolder is no same-package class
DECL = re.compile(r"^(?:(?:public|private|internal|protected|abstract|open|data|sealed|enum|annotation|"
                  r"final|static|inner|value|fun)\s+)*(?:class|interface|object|enum|@interface|record)\s+`?(\w+)",
                  re.M)


def pkg_of(text):
    m = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
    return m.group(1) if m else ""


def read(rel):
    with open(os.path.join(SRC, rel), encoding="utf-8", errors="replace") as f:
        return f.read()


def index(files):
    """class FQN -> defining files; per file: package, imports, word set."""
    defs, info = {}, {}
    for rel in files:
        text = read(rel)
        pkg = pkg_of(text)
        names = set(DECL.findall(text))
        names.add(os.path.basename(rel).split(".")[0])
        for n in names:
            defs.setdefault(pkg + "." + n, set()).add(rel)
        imports = set(re.findall(r"^\s*import\s+(?:static\s+)?([\w.]+)", text, re.M))
        code = re.sub(r'/\*.*?\*/|//[^\n]*|"(?:\\.|[^"\\\n])*"', " ", text, flags=re.S)
        words = set(re.findall(r"\b[A-Z]\w*\b", code))
        info[rel] = (pkg, imports, words, names)
    return defs, info


def closure(out, files, defs, info):
    """Drop every remaining file that imports or names (same package) a class defined only in dropped files."""
    out = set(out)
    while True:
        dropped_classes = {c for c, fs in defs.items() if fs and fs <= out}
        by_pkg = {}
        for c in dropped_classes:
            p, _, n = c.rpartition(".")
            by_pkg.setdefault(p, set()).add(n)
        new = set()
        for rel in files:
            if rel in out:
                continue
            pkg, imports, words, names = info[rel]
            if any(i in dropped_classes or i.rsplit(".", 1)[0] in dropped_classes for i in imports):
                new.add(rel)
                continue
            # a single-type import shadows a same-package class of that name
            same = by_pkg.get(pkg, set()) - names - {i.rsplit(".", 1)[-1] for i in imports}
            if same & words:
                new.add(rel)
        if not new:
            return out
        out |= new


def run(cmd, log):
    with open(log, "w") as f:
        return subprocess.run(cmd, stdout=f, stderr=subprocess.STDOUT).returncode


def kotlin_errors(kts, javas, libcp):
    if not kts:
        return set(), True
    jroot = os.path.join(WORK, "javaroot")
    shutil.rmtree(jroot, ignore_errors=True)
    for rel in javas:
        dst = os.path.join(jroot, rel)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        os.symlink(os.path.join(SRC, rel), dst)
    outdir = os.path.join(WORK, "kotlin-classes")
    shutil.rmtree(outdir, ignore_errors=True)
    argfile = os.path.join(WORK, "kargs")
    with open(argfile, "w") as f:
        f.write("-d\n%s\n-jvm-target\n17\n-nowarn\n-no-stdlib\n-no-reflect\n-cp\n%s\n" % (outdir, libcp))
        f.write("-Xnullability-annotations=@android.annotation:warn\n")  # as in 001_com/pom.xml
        f.write("-Xjava-source-roots=%s\n" % jroot)
        for k in kts:
            f.write(os.path.join(SRC, k) + "\n")
    kcp = open(KOTLINC_CP).read().strip()
    log = os.path.join(WORK, "kotlinc.log")
    if os.path.exists(log):
        shutil.copy(log, log + ".prev")
    rc = run(["java", "-Xmx10g", "-Xss8m", "-cp", kcp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + argfile], log)
    bad = set()
    for line in open(log, errors="replace"):
        m = re.match(r"(?:e: (?:file://)?)?(\S+?\.kt):\d+(?::\d+)?:? (?:error:)?", line)
        if m and ("error" in line or line.startswith("e: ")):
            p = os.path.realpath(os.path.join(ROOT, m.group(1)))
            if p.startswith(SRC + "/"):
                bad.add(os.path.relpath(p, SRC))
    return bad, rc == 0


def java_errors(javas, libcp):
    outdir = os.path.join(WORK, "java-classes")
    shutil.rmtree(outdir, ignore_errors=True)
    os.makedirs(outdir)
    argfile = os.path.join(WORK, "jargs")
    with open(argfile, "w") as f:
        f.write("-d\n%s\n--release\n17\n-nowarn\n-encoding\nUTF-8\n-Xmaxerrs\n1000000\n"
                "-XDshould-stop.ifError=FLOW\n-implicit:none\n" % outdir)
        f.write("-cp\n%s:%s\n" % (libcp, os.path.join(WORK, "kotlin-classes")))
        for j in javas:
            f.write(os.path.join(SRC, j) + "\n")
    log = os.path.join(WORK, "javac.log")
    if os.path.exists(log) and os.path.getsize(log) > 0:
        shutil.copy(log, log + ".prev")
    rc = run(["javac", "-J-Xmx12g", "-J-Xss8m", "@" + argfile], log)
    bad = set()
    for line in open(log, errors="replace"):
        m = re.match(r"(/\S+?\.java):\d+: error:", line)
        if m and m.group(1).startswith(SRC + "/"):
            bad.add(os.path.relpath(m.group(1), SRC))
    return bad, rc == 0


def compress(out, files):
    """Folder patterns where every candidate under a folder is out."""
    allset = set(files)
    dirs_all = {}
    for rel in files:
        d = os.path.dirname(rel)
        while d:
            dirs_all.setdefault(d, [0, 0])
            dirs_all[d][0] += 1
            if rel in out:
                dirs_all[d][1] += 1
            d = os.path.dirname(d)
    full = {d for d, (n, o) in dirs_all.items() if n == o}
    pats, covered = [], set()
    for d in sorted(full, key=lambda x: x.count("/")):
        if any(d.startswith(c + "/") for c in covered):
            continue
        covered.add(d)
        pats.append(d + "/**")
    for rel in sorted(out):
        if not any(rel.startswith(c + "/") for c in covered):
            pats.append(rel)
    return sorted(pats)


def write_pom(java_out, kts_in, files):
    pom = open(POM).read()
    jpats = compress(java_out, [f for f in files if f.endswith(".java")])
    jtext = "".join("                <exclude>%s</exclude>\n" % p for p in jpats)
    ktext = "".join("                <sourceDir>${project.basedir}/src/main/java/%s</sourceDir>\n" % k
                    for k in sorted(kts_in))
    pom = re.sub(r"(<!-- BUILD-LIST javac:.*?-->\n).*?(\n *<!-- END BUILD-LIST javac -->)",
                 lambda m: m.group(1) + jtext.rstrip("\n") + m.group(2), pom, flags=re.S)
    pom = re.sub(r"(<!-- BUILD-LIST kotlin:.*?-->\n).*?(\n *<!-- END BUILD-LIST kotlin -->)",
                 lambda m: m.group(1) + ktext.rstrip("\n") + m.group(2), pom, flags=re.S)
    open(POM, "w").write(pom)


def main():
    os.makedirs(WORK, exist_ok=True)
    keep_out = set()
    args = sys.argv[1:]
    while args:
        a = args.pop(0)
        if a == "--keep-out":
            keep_out |= {l.strip() for l in open(args.pop(0)) if l.strip()}
    # the R classes that the build compiles from aapt's output (copied, so no stale app class is seen)
    rcopy = os.path.join(WORK, "r-classes")
    if not os.path.isdir(rcopy):
        shutil.copytree(RCLASSES, rcopy)
    libcp = rcopy + ":" + open(LIB_CP).read().strip()
    stubs = os.path.join(ROOT, "stubs/target/classes")
    if os.path.isdir(stubs):
        libcp = stubs + ":" + libcp
    files = candidates()
    defs, info = index(files)
    out = closure(keep_out, files, defs, info)
    rnd = 0
    while True:
        rnd += 1
        kts = [f for f in files if f.endswith(".kt") and f not in out]
        javas = [f for f in files if f.endswith(".java") and f not in out]
        kbad, kok = kotlin_errors(kts, javas, libcp)
        print("round %d: kotlin %d files, %d with errors" % (rnd, len(kts), len(kbad)), flush=True)
        if kbad:
            out = closure(out | kbad, files, defs, info)
            continue
        if not kok and kts:
            print("kotlinc failed without file errors; see %s/kotlinc.log" % WORK)
            sys.exit(1)
        jbad, jok = java_errors(javas, libcp)
        print("round %d: java %d files, %d with errors" % (rnd, len(javas), len(jbad)), flush=True)
        if jbad:
            out = closure(out | jbad, files, defs, info)
            continue
        if not jok:
            print("javac failed without file errors; see %s/javac.log" % WORK)
            sys.exit(1)
        break
    with open(os.path.join(WORK, "out.txt"), "w") as f:
        f.write("\n".join(sorted(out)) + "\n")
    with open(os.path.join(WORK, "seen.txt"), "w") as f:
        f.write("\n".join(files) + "\n")
    kin = [f for f in files if f.endswith(".kt") and f not in out]
    jin = [f for f in files if f.endswith(".java") and f not in out]
    now = candidates()
    # files written while this ran have not been tried: they stay out
    write_pom({f for f in out if f.endswith(".java")} | {f for f in set(now) - set(files) if f.endswith(".java")},
              kin + jin, now)
    print("in the build: %d of %d files (%d .kt)" % (len(files) - len(out), len(files), len(kin)))


def rewrite_only():
    """Writes the pom lists from the last run's out.txt (after a by-hand change to it)."""
    files = candidates()
    out = {l.strip() for l in open(os.path.join(WORK, "out.txt")) if l.strip()}
    seen = os.path.join(WORK, "seen.txt")
    if os.path.exists(seen):
        # files written since that run have not been tried yet: they stay out
        out |= set(files) - {l.strip() for l in open(seen) if l.strip()}
    kin = [f for f in files if f.endswith(".kt") and f not in out]
    jin = [f for f in files if f.endswith(".java") and f not in out]
    write_pom({f for f in out if f.endswith(".java")}, kin + jin, files)


if __name__ == "__main__":
    if "--rewrite" in sys.argv:
        rewrite_only()
    else:
        main()
