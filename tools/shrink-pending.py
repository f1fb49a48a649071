#!/usr/bin/env python3
"""Takes off pending-sources.txt every file (of src/main/java or stubs) that now compiles together
with the files already built: a file with no error in a check of all sources joins the built set,
then the built set is checked alone until no file in it fails (a failing newcomer goes back to
pending; a failing file that the last commit built is reported, for it must be mended).
Uses tools/check.sh."""
import os, re, shutil, subprocess

os.chdir(os.path.join(os.path.dirname(__file__), '..'))
ROOTS = ('src/main/java', 'stubs')
ALL = sorted(os.path.join(d, f) for r in ROOTS for d, _, fs in os.walk(r) for f in fs)

def entries(text):
    return {l.strip() for l in text.splitlines() if l.strip() and not l.startswith('#')}

def git(*a):
    return subprocess.run(['git', *a], capture_output=True, text=True).stdout

head = [l for l in open('pending-sources.txt') if l.startswith('#')]
pending = entries(open('pending-sources.txt').read())
# built = what the last commit built; files new since then are candidates like the pending ones
# (BASE=<commit> names another reference, e.g. the last commit that landed)
base = os.environ.get('BASE', 'HEAD')
base_files = set(git('ls-tree', '-r', '--name-only', base, *ROOTS).split())
base_pending = git('show', base + ':pending-sources.txt')
built = (set(ALL) - pending) & (base_files - entries(base_pending)) if base_pending else set()

def check(out, sub=None):
    env = dict(os.environ)
    if sub:
        env.update(SRC=sub + '/src/main/java', STUBS=sub + '/stubs')
    subprocess.run(['bash', 'tools/check.sh', out, '^$'], env=env)
    bad = set()
    for name in ('kotlin.txt', 'java.txt'):
        for line in open(os.path.join(out, name)):
            m = re.match(r'((src/main/java|stubs)/[^:]+):', line)
            if m:
                bad.add(m.group(1))
    return bad

# one snapshot of the sources for every round, so that edits made meanwhile don't mix in
snap = '/tmp/shrink-snap'
shutil.rmtree(snap, ignore_errors=True)
for r in ROOTS:
    shutil.copytree(r, os.path.join(snap, r))
full = check('/tmp/shrink-full', snap)
cand = built | {f for f in ALL if f not in full}
while True:
    sub = '/tmp/shrink-src'
    shutil.rmtree(sub, ignore_errors=True)
    for r in ROOTS:
        os.makedirs(os.path.join(sub, r), exist_ok=True)
    for f in cand:
        os.makedirs(os.path.dirname(os.path.join(sub, f)), exist_ok=True)
        shutil.copy(os.path.join(snap, f), os.path.join(sub, f))
    bad = check('/tmp/shrink-sub', sub) & cand
    regress = bad & built
    if regress:
        print('already built, now failing:', *sorted(regress), sep='\n  ')
    if not bad - built:
        break
    cand -= bad - built
if not regress:
    with open('pending-sources.txt', 'w') as f:
        f.writelines(head)
        f.writelines(p + '\n' for p in ALL if p not in cand)
print(f'built {len(cand)} of {len(ALL)}; newly built {len(cand - built)}')
