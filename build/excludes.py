#!/usr/bin/env python3
"""Finds which source files don't compile yet and, with --write, puts them into pom.xml's one
exclude list (between the EXCLUDES markers). A file is left out when javac reports an error in it,
or, after that, in a file that only fails because a left-out file is gone; it repeats until the
rest compiles.

Run from the project's root after `mvn -q generate-sources` (R and the AAR classes):
    python3 build/excludes.py [--write] [PART ...]
PART: print the first round's errors of the files whose path holds it. BUILD_DIR: the build
folder (target).
"""
import os
import re
import subprocess
import sys
import tempfile

BUILD = os.environ.get("BUILD_DIR", "target")
ROOTS = ["src/main/java", "stubs"]
KEEP_OUT = "<!-- Copies of what aapt generates"


def fixed_excludes(pom):
    block = pom.split(KEEP_OUT)[1].split("<!--EXCLUDES-->")[0]
    return set(re.findall(r"<exclude>([^<]+)</exclude>", block))


def classpath():
    cp_file = BUILD + "/cp.txt"
    if not os.path.exists(cp_file):
        subprocess.run(["mvn", "-q", "-B", "dependency:build-classpath",
                        "-Dmdep.outputFile=" + os.path.abspath(cp_file)], check=True)
    return open(cp_file).read().strip() + ":" + BUILD + "/aar-classes"


def sources(fixed):
    out = {}
    for root in ROOTS:
        for d, _, names in os.walk(root):
            for n in names:
                if n.endswith(".java"):
                    path = os.path.join(d, n)
                    rel = os.path.relpath(path, root)
                    if rel not in fixed:
                        out[path] = rel
    return out


def compile_errors(files, cp):
    with tempfile.TemporaryDirectory() as out, tempfile.NamedTemporaryFile("w", suffix=".txt") as arg:
        arg.write("\n".join('"%s"' % f for f in sorted(files)))
        arg.flush()
        r = subprocess.run(["javac", "-d", out, "-proc:none", "-nowarn", "-encoding", "UTF-8",
                            "--release", "17", "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW",
                            "-cp", cp, "@" + arg.name], capture_output=True, text=True)
    text = r.stdout + r.stderr
    bad = set(m.group(1) for m in re.finditer(r"^(\S+\.java):\d+: error:", text, re.M))
    return bad, text


def main():
    pom = open("pom.xml", encoding="utf-8").read()
    src = sources(fixed_excludes(pom))
    cp = classpath()
    left = set(src)
    first = None
    while True:
        bad, text = compile_errors(left, cp)
        if first is None:
            first = text
        bad &= left
        if not bad:
            break
        left -= bad
    out = sorted(src[p] for p in set(src) - left)
    print("%d of %d files compile; %d left out" % (len(left), len(src), len(out)))
    parts = [a for a in sys.argv[1:] if a != "--write"]
    for block in re.split(r"\n(?=\S+\.java:\d+: error:)", first):
        if any(part in block.split(":", 1)[0] for part in parts):
            print(block)
    if "--write" in sys.argv:
        # Maven reads "$$" as an escaped "$": "*" stands for it.
        lines = "".join("            <exclude>%s</exclude>\n" % p.replace("$$", "*") for p in out)
        head, rest = pom.split("<!--EXCLUDES-->\n", 1)
        tail = rest[rest.index("          </excludes>"):]
        open("pom.xml", "w", encoding="utf-8").write(head + "<!--EXCLUDES-->\n" + lines + tail)
    elif not parts:
        print("\n".join(out))


if __name__ == "__main__":
    main()
