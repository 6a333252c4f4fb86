#!/usr/bin/env python3
"""Finds which source files don't compile yet and, with --write, puts them into pom.xml's one
exclude list (between the EXCLUDES markers), and the tests that can't compile without them into
its test exclude list. A file is left out when javac reports an error in it,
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


def sources(fixed, roots=ROOTS):
    out = {}
    for root in roots:
        for d, _, names in os.walk(root):
            for n in names:
                if n.endswith(".java"):
                    path = os.path.join(d, n)
                    rel = os.path.relpath(path, root)
                    if rel not in fixed:
                        out[path] = rel
    return out


def compile_errors(files, cp, out):
    with tempfile.NamedTemporaryFile("w", suffix=".txt") as arg:
        arg.write("\n".join('"%s"' % f for f in sorted(files)))
        arg.flush()
        r = subprocess.run(["javac", "-d", out, "-proc:none", "-nowarn", "-encoding", "UTF-8",
                            "--release", "17", "-Xmaxerrs", "100000", "-XDshould-stop.ifError=FLOW",
                            "-cp", cp, "@" + arg.name], capture_output=True, text=True)
    text = r.stdout + r.stderr
    bad = set(m.group(1) for m in re.finditer(r"^(\S+\.java):\d+: error:", text, re.M))
    return bad, text


def settle(src, cp, out):
    """Leaves out failing files until the rest compiles into out; gives the rest and round one."""
    left = set(src)
    first = None
    while True:
        bad, text = compile_errors(left, cp, out)
        if first is None:
            first = text
        bad &= left
        if not bad:
            return left, first
        left -= bad


def write_list(pom, marker, end, paths):
    # Maven reads "$$" as an escaped "$": "*" stands for it.
    lines = "".join("            <exclude>%s</exclude>\n" % p.replace("$$", "*") for p in paths)
    head, rest = pom.split(marker + "\n", 1)
    return head + marker + "\n" + lines + rest[rest.index(end):]


def main():
    pom = open("pom.xml", encoding="utf-8").read()
    src = sources(fixed_excludes(pom))
    cp = classpath()
    main_out = tempfile.mkdtemp()
    left, first = settle(src, cp, main_out)
    out = sorted(src[p] for p in set(src) - left)
    print("%d of %d files compile; %d left out" % (len(left), len(src), len(out)))
    tests = sources(set(), ["src/test/java"])
    test_left, _ = settle(tests, cp + ":" + main_out, tempfile.mkdtemp())
    test_out = sorted(tests[p] for p in set(tests) - test_left)
    print("%d of %d test files compile; %d left out" % (len(test_left), len(tests), len(test_out)))
    parts = [a for a in sys.argv[1:] if a != "--write"]
    for block in re.split(r"\n(?=\S+\.java:\d+: error:)", first):
        if any(part in block.split(":", 1)[0] for part in parts):
            print(block)
    if "--write" in sys.argv:
        pom = write_list(pom, "<!--EXCLUDES-->", "          </excludes>", out)
        pom = write_list(pom, "<!--TEST-EXCLUDES-->", "          </testExcludes>", test_out)
        open("pom.xml", "w", encoding="utf-8").write(pom)
    elif not parts:
        print("\n".join(out + test_out))


if __name__ == "__main__":
    main()
