#!/usr/bin/env python3
"""Makes an unpacked AAR's res/ readable for Debian's aapt (Android 10) against API 29
framework-res, in place and mechanically: drops -v30+ folders, writes <id name=x/> as
<item type="id" name=x/>, takes format= off android: attrs, inlines <macro>s, writes fraction
dimens as fraction items, '@id/' in non-values files as '@+id/', and android:lStar (API 31) as a
local lStar attr (tools/prepare-android.sh aliases its styleable index)."""
import os, re, shutil, sys

res = sys.argv[1]
for d in os.listdir(res):
    m = re.search(r'-v(\d+)(-|$)', d)
    if m and int(m.group(1)) >= 30:
        shutil.rmtree(os.path.join(res, d))

macros = {}
for d in os.listdir(res):
    if d.startswith('values'):
        for f in os.listdir(os.path.join(res, d)):
            text = open(os.path.join(res, d, f), encoding='utf-8').read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value.strip()

def inline(text):
    for _ in range(5):
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
    return text

for d in os.listdir(res):
    for f in os.listdir(os.path.join(res, d)):
        p = os.path.join(res, d, f)
        if not f.endswith('.xml'):
            continue
        text = orig = open(p, encoding='utf-8').read()
        text = inline(text)
        if d.startswith('values'):
            text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
            text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
            text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="lStar" format="float"/>', text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                          r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
            text = re.sub(r'android:lStar', 'lStar', text)
        else:
            text = text.replace('"@id/', '"@+id/').replace('android:lStar', 'lStar')
        if text != orig:
            open(p, 'w', encoding='utf-8').write(text)
