#!/usr/bin/env python3
"""Takes off pending-sources.txt every file that now compiles together with the files already
built: a file with no error in a check of all sources joins the built set, then the built set is
checked alone until no file in it fails (a failing newcomer goes back to pending; a failing file
that was already built is reported, for it must be mended). Uses tools/check.sh."""
import os, re, shutil, subprocess, sys

os.chdir(os.path.join(os.path.dirname(__file__), '..'))
ALL = sorted(os.path.relpath(os.path.join(d, f), 'src/main/java')
             for d, _, fs in os.walk('src/main/java') for f in fs)
head = [l for l in open('pending-sources.txt') if l.startswith('#')]
pending = {l.strip() for l in open('pending-sources.txt') if l.strip() and not l.startswith('#')}
def git(*a): return subprocess.run(['git', *a], capture_output=True, text=True).stdout
# built = what the last commit built; files new since then are candidates like the pending ones
head_pending = {l.strip() for l in git('show', 'HEAD:pending-sources.txt').splitlines() if l.strip() and not l.startswith('#')}
head_files = {os.path.relpath(f, 'src/main/java') for f in git('ls-tree', '-r', '--name-only', 'HEAD', 'src/main/java').split()}
built = (set(ALL) - pending) & (head_files - head_pending)

def check(out, src=None):
    env = dict(os.environ, **({'SRC': src} if src else {}))
    subprocess.run(['bash', 'tools/check.sh', out, '^$'], env=env, check=True)
    bad = set()
    for name in ('kotlin.txt', 'java.txt'):
        for line in open(os.path.join(out, name)):
            m = re.match(r'src/main/java/([^:]+):', line)
            if m: bad.add(m.group(1))
    return bad

full = check('/tmp/shrink-full')
cand = built | {f for f in ALL if f not in full}
while True:
    sub = '/tmp/shrink-src'
    shutil.rmtree(sub, ignore_errors=True)
    for f in cand:
        os.makedirs(os.path.dirname(os.path.join(sub, f)), exist_ok=True)
        shutil.copy(os.path.join('src/main/java', f), os.path.join(sub, f))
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
