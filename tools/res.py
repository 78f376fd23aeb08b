#!/usr/bin/env python3
"""Resource step of the build (run by maven-antrun at generate-sources, from the project root).

aapt v1 (Debian's, no aapt2) builds the app's resources with every AAR's: unzips the AARs, puts their
classes into target/classes, stages src/main/res and the AAR res in a form aapt v1 reads, runs one
`aapt package`, compiles the R classes (the app's and one per library package) into target/classes and
writes Robolectric's test_config.properties. Argument: the android-all jar (API 35 android.R ids).
"""
import glob, os, re, shutil, subprocess, sys, zipfile

APP = 'com.lorsara.curetomerv3'
T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.abspath('src/main/AndroidManifest.xml')
android_all = sys.argv[1]


def run(*cmd, **kw):
    return subprocess.run(cmd, check=True, capture_output=True, text=True, **kw).stdout


def read(p):
    with open(p, encoding='utf-8') as f:
        return f.read()


def write(p, s):
    os.makedirs(os.path.dirname(p), exist_ok=True)
    with open(p, 'w', encoding='utf-8') as f:
        f.write(s)


for d in ('aar', 'res', 'gen', 'classes'):
    shutil.rmtree(os.path.join(T, d), ignore_errors=True)

# 1. AARs: classes into target/classes, res dirs and packages collected
libs = []  # (package, staged res dir, R.txt)
for aar in sorted(glob.glob(T + '/aar-files/*.aar')):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, 'aar', name)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [out + '/classes.jar'] + glob.glob(out + '/libs/*.jar'):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(T + '/classes')
    pkg = re.search(r'package="([^"]+)"', read(out + '/AndroidManifest.xml')).group(1)
    if os.path.isdir(out + '/res') and os.listdir(out + '/res'):
        libs.append((pkg, out + '/res', out + '/R.txt', name))
    elif os.path.exists(out + '/R.txt') and os.path.getsize(out + '/R.txt'):
        libs.append((pkg, None, out + '/R.txt', name))

# 2. fwext.apk: API 35 android names missing from Debian's API 29 framework-res.apk, with their real ids
have = set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+/\w+)', run('aapt', 'dump', 'resources', FRAMEWORK)))
types = ['attr', 'color', 'dimen', 'string', 'integer', 'bool', 'id', 'drawable']
placeholder = {'attr': '<attr name="%s"/>', 'color': '<color name="%s">#00000000</color>',
               'dimen': '<dimen name="%s">0dp</dimen>', 'string': '<string name="%s"></string>',
               'integer': '<integer name="%s">0</integer>', 'bool': '<bool name="%s">false</bool>',
               'id': '<item type="id" name="%s"/>', 'drawable': '<drawable name="%s">#00000000</drawable>'}
values, public = [], []
javap = run('javap', '-constants', '-cp', android_all, *['android.R$' + t for t in types])
for block in re.split(r'public final class android\.R\$', javap)[1:]:
    t = block.split(' ', 1)[0]
    for n, v in re.findall(r'public static final int (\w+) = (-?\d+);', block):
        if t + '/' + n not in have:
            values.append(placeholder[t] % n)
            public.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, n, int(v) & 0xffffffff))
fw = T + '/res/fwext'
write(fw + '/res/values/values.xml', '<resources>\n%s\n</resources>\n' % '\n'.join(values))
write(fw + '/res/values/public.xml', '<resources>\n%s\n</resources>\n' % '\n'.join(public))
write(fw + '/AndroidManifest.xml', '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
run('aapt', 'package', '-f', '-x', '-M', fw + '/AndroidManifest.xml', '-S', fw + '/res', '-F', fw + '/fwext.apk')

# 3. staged res: the app's with navigation/ as xml/; the AARs' without aapt2-only syntax
app_res = T + '/res/app'
shutil.copytree('src/main/res', app_res)
for d in glob.glob(app_res + '/navigation*'):
    dest = d.replace('/navigation', '/xml', 1)
    os.makedirs(dest, exist_ok=True)
    for f in os.listdir(d):
        shutil.move(os.path.join(d, f), os.path.join(dest, f))
    os.rmdir(d)
for f in glob.glob(app_res + '/**/*.xml', recursive=True):
    s = read(f)
    if '@navigation/' in s:
        write(f, s.replace('@navigation/', '@xml/'))


def declare_ids(res):
    # aapt2 accepts @id/x before (or without) @+id/x; aapt v1 wants it declared
    ids = set()
    for f in glob.glob(res + '/**/*.xml', recursive=True):
        ids.update(re.findall(r'@id/([\w.]+)', read(f)))
    write(res + '/values/zz_ids.xml', '<resources>\n%s\n</resources>\n' %
          '\n'.join('<item type="id" name="%s"/>' % i for i in sorted(ids)))


declare_ids(app_res)


def fix_lib_res(res):
    files = glob.glob(res + '/**/*.xml', recursive=True)
    macros = {}
    for f in files:
        s = read(f)
        for n, v in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', s):
            macros[n] = v.strip()
    for f in files:
        s = orig = read(f)
        if '/values' in f:
            s = re.sub(r'<id name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)

            def styleable(m):
                seen, lines = set(), []
                for line in m.group(0).split('\n'):
                    a = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
                    if a and a.group(1).startswith('android:'):
                        line = re.sub(r'\s+format="[^"]*"', '', line)
                    if a and line.strip().endswith('/>'):
                        if a.group(1) in seen:
                            continue
                        seen.add(a.group(1))
                    lines.append(line)
                return '\n'.join(lines)
            s = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', styleable, s, flags=re.S)
        for n, v in macros.items():
            s = s.replace('@macro/' + n, v)
        if s != orig:
            write(f, s)
    declare_ids(res)


first = ('com.google.android.material', 'androidx.appcompat')
libs.sort(key=lambda l: (l[0] not in first, first.index(l[0]) if l[0] in first else 0))
lib_res = []
for pkg, res, rtxt, name in libs:
    if res:
        staged = T + '/res/lib/' + name
        shutil.copytree(res, staged)
        fix_lib_res(staged)
        lib_res.append(staged)

# 4. one aapt package
res_dirs = [app_res] + (['stubs/res'] if os.path.isdir('stubs/res') else []) + lib_res
cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', MANIFEST]
for d in res_dirs:
    cmd += ['-S', d]
cmd += ['-I', FRAMEWORK, '-I', fw + '/fwext.apk', '-J', T + '/gen', '--output-text-symbols', T + '/gen',
        '-F', T + '/resources.ap_']
os.makedirs(T + '/gen')
p = subprocess.run(cmd, capture_output=True, text=True)
if p.returncode:
    sys.exit('aapt failed:\n' + '\n'.join(l for l in p.stderr.splitlines() if ' W ' not in l and 'Package not found' not in l))

# 5. R classes: the app's from aapt, each library's with the symbols of its own R.txt
merged = {}
for line in read(T + '/gen/R.txt').splitlines():
    kind, t, n, v = line.split(' ', 3)
    merged[(t, n)] = (kind, v)
packages = {}
for pkg, res, rtxt, name in libs:
    if pkg == APP or not os.path.exists(rtxt):
        continue
    classes = packages.setdefault(pkg, {})
    for line in read(rtxt).splitlines():
        if not line.strip():
            continue
        kind, t, n = line.split(' ', 3)[:3]
        if (t, n) in merged:
            classes.setdefault(t, {})[n] = merged[(t, n)]
for pkg, classes in packages.items():
    src = 'package %s;\n\npublic final class R {\n' % pkg
    for t, fields in sorted(classes.items()):
        src += '  public static final class %s {\n' % t
        for n, (kind, v) in sorted(fields.items()):
            src += '    public static final %s %s = %s;\n' % (kind, n, v)
        src += '  }\n'
    write('%s/gen/%s/R.java' % (T, pkg.replace('.', '/')), src + '}\n')
sources = sorted(set(glob.glob(T + '/gen/**/R.java', recursive=True)))
run('javac', '-nowarn', '--release', '17', '-encoding', 'UTF-8', '-d', T + '/classes', *sources)

# 6. where Robolectric finds the manifest and the resources
write(T + '/test-classes/com/android/tools/test_config.properties',
      'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
      % (MANIFEST, os.path.abspath(T + '/resources.ap_'), APP))
