#!/usr/bin/env python3
"""Shrinks src/build/excluded-sources.txt to the files that still don't compile.

Run after `mvn compile` has run once (it needs target/classes with the AAR classes and the R sources):
    python3 src/build/shrink-exclusions.py [--keep PATH_PREFIX ...]
It compiles all of src/main/java and stubs/java with javac, drops every file that has an error, and repeats until the
rest compiles; the files dropped become the new exclusion list, grouped by package, each package with the names
javac could not resolve there (its reason). Files under a --keep prefix, and those in src/build/kept-out.txt (copies of a class that is built once under
another name), stay out without being tried.
"""
import collections, os, re, subprocess, sys, tempfile

os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..'))
LIST = 'src/build/excluded-sources.txt'
keep = [a for a in sys.argv[1:] if not a.startswith('--')]
keep += [l.split()[0] for l in open('src/build/kept-out.txt') if l.strip() and not l.startswith('#')]
if not os.path.exists('target/cp.txt') or os.path.getmtime('pom.xml') > os.path.getmtime('target/cp.txt'):
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt',
                    '-Dmdep.includeScope=compile'], check=True)
# target/classes holds the AARs' classes and the R classes, and also the app's own classes of an earlier compile:
# those are left out of the class path here (hard links of the rest), so that no stale class stands in for a source
def own_classes():
    roots = ['src/main/java', 'stubs/java']
    own = set()
    for root in roots:
        for d, _, fs in os.walk(root):
            for f in fs:
                if f.endswith('.java'):
                    own.add(os.path.relpath(os.path.join(d, f[:-5]), root))
    return own
own = own_classes()
lib = 'target/shrink-classpath'
subprocess.run(['rm', '-rf', lib])
for d, _, fs in os.walk('target/classes'):
    rel = os.path.relpath(d, 'target/classes')
    for f in fs:
        if f.endswith('.class'):
            base = os.path.join(rel, f[:-6].split('$')[0]) if rel != '.' else f[:-6].split('$')[0]
            if base in own and not f.startswith('R.') and not f.startswith('R$'):
                continue
        os.makedirs(os.path.join(lib, rel), exist_ok=True)
        os.link(os.path.join(d, f), os.path.join(lib, rel, f))
cp = open('target/cp.txt').read().strip() + ':' + lib

main = sorted(os.path.relpath(os.path.join(d, f), 'src/main/java') for d, _, fs in os.walk('src/main/java')
              for f in fs if f.endswith('.java'))
stubs = sorted(os.path.join(d, f) for d, _, fs in os.walk('stubs/java') for f in fs if f.endswith('.java'))
kept = {f for f in main if any(f.startswith(k) for k in keep)}
excluded = set(kept)
reasons = collections.defaultdict(set)
err_re = re.compile(r'^(src/main/java/|stubs/java/)?(.+?\.java):\d+: error: (.*)$')
while True:
    files = ['src/main/java/' + f for f in main if f not in excluded] + stubs
    with tempfile.NamedTemporaryFile('w', suffix='.args', delete=False) as a:
        a.write('\n'.join(files))
    out = tempfile.mkdtemp()
    p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '-Xmaxerrs', '100000', '-implicit:none',
                        '-sourcepath', '', '-d', out, '-cp', cp, '-J-Xmx4g', '@' + a.name],
                       capture_output=True, text=True)
    subprocess.run(['rm', '-rf', out, a.name])
    lines = p.stderr.splitlines()
    bad = set()
    for i, line in enumerate(lines):
        m = err_re.match(line)
        if not m:
            continue
        path = m.group(2)
        if m.group(1) == 'stubs/java/' or path.startswith('stubs/'):
            print(line)
            continue
        bad.add(path)
        sym = ''
        for nxt in lines[i + 1:i + 4]:
            s = re.search(r'symbol:\s+(?:class|variable|method|package)?\s*(\S+)', nxt)
            if s:
                sym = s.group(1)
                break
        if not sym:
            s = re.search(r'package (\S+) does not exist', m.group(3))
            sym = s.group(1) if s else m.group(3)[:60]
        reasons[os.path.dirname(path).replace('/', '.')].add(sym)
    bad &= set(main)
    print(f'{len(files)} files, {len(bad)} with errors', file=sys.stderr)
    if not bad:
        if p.returncode != 0:
            print(p.stderr[-3000:])
            sys.exit(1)
        break
    excluded |= bad

by_pkg = collections.defaultdict(list)
for f in sorted(excluded - kept):
    by_pkg[os.path.dirname(f).replace('/', '.')].append(f)
head = [l for l in open(LIST).read().splitlines() if l.startswith('##')] if os.path.exists(LIST) else []
out = head or ['## Files of src/main/java that are left out of the build (src/build/android-prepare.sh reads this list).',
               '## Each package names what its files still miss; src/build/shrink-exclusions.py rewrites the list.']
for pkg in sorted(by_pkg):
    why = ', '.join(sorted(reasons.get(pkg, ())))[:300] or 'kept out by hand'
    out.append(f'# {pkg}: {why}')
    out.extend(by_pkg[pkg])
open(LIST, 'w').write('\n'.join(out) + '\n')
print(f'{len(main) - len(excluded)} of {len(main)} files compile; {len(excluded)} excluded', file=sys.stderr)
