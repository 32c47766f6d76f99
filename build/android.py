#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin).

  android.py main ANDROID_ALL_JAR   unpacks the runtime AARs (classes into target/classes), rewrites their
                                    resources for Debian's aapt, builds the newer framework resources,
                                    runs aapt (R classes and target/resources.ap_), and copies the
                                    first-commit files named in build/sources.txt into the build.
  android.py test                   unpacks the test-only AARs' classes into target/test-classes.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

TARGET = 'target'
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.branelor.app'
SOURCES = 'src/main/java'
BUILD_LIST = 'build/sources.txt'


def aar_list(name):
    text = open(os.path.join(TARGET, name)).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith('.aar')] if text else []


def aar_dir(path):
    """target/aar/<group>.<artifact> for ~/.m2/.../<group path>/<artifact>/<version>/<artifact>-<version>.aar"""
    parts = path.split(os.sep)
    artifact = parts[-3]
    repo = open(os.path.join(TARGET, 'repo.txt')).read().strip().rstrip(os.sep).split(os.sep)
    group = '.'.join(parts[len(repo):-3])
    return os.path.join(TARGET, 'aar', group + '.' + artifact)


def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for entry in z.namelist():
            if entry.endswith('/') or re.match(r'META-INF/.*\.(SF|RSA|DSA|EC)$', entry):
                continue
            z.extract(entry, dest)


def unpack(aars, classes):
    done = []
    for aar in aars:
        out = aar_dir(aar)
        stamp = os.path.join(out, '.unpacked')
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            if os.path.isdir(os.path.join(out, 'res')):
                rewrite_res(os.path.join(out, 'res'))
            open(stamp, 'w').close()
        cstamp = os.path.join(classes, '.aar-' + os.path.basename(out))
        if not os.path.exists(cstamp):
            for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
                if os.path.exists(jar):
                    extract_jar(jar, classes)
            os.makedirs(classes, exist_ok=True)
            open(cstamp, 'w').close()
        done.append(out)
    return done


def rewrite_res(res):
    """Mechanical rewrites that let Debian's aapt 10 read current AndroidX and Material resources."""
    macros = {}
    for f in glob.glob(os.path.join(res, 'values*', '*.xml')):
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = value.strip()
    for f in glob.glob(os.path.join(res, '*', '*.xml')):
        text = old = open(f, encoding='utf-8').read()
        if macros:
            text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr\b[^>]*name="android:[^>]*>',
                          lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
            text = re.sub(r'<dimen name="([^"]+)">([-0-9.]+%)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        else:
            text = text.replace('"@id/', '"@+id/')
        if text != old:
            open(f, 'w', encoding='utf-8').write(text)


FW_TYPES = ['attr', 'color', 'dimen', 'string', 'integer', 'bool', 'id', 'drawable', 'style']


def framework_ext(android_all):
    """android-ext.apk: the API 35 framework resources that Debian's API 29 framework-res.apk lacks,
    as placeholders pinned to their real ids, so that current libraries' resources link."""
    out = os.path.join(TARGET, 'fwext')
    apk = os.path.join(out, 'android-ext.apk')
    if os.path.exists(apk):
        return apk
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK_RES], capture_output=True, text=True).stdout
    have = set()
    for t, n in re.findall(r'resource 0x[0-9a-f]+ android:\^?([\w-]+)/([\w.]+):', dump):
        have.add((t.replace('-private', ''), n.replace('.', '_')))
    classes = ['android.R$' + t for t in FW_TYPES]
    javap = subprocess.run(['javap', '-constants', '-cp', android_all] + classes, capture_output=True, text=True).stdout
    values, public = [], []
    current = None
    for line in javap.splitlines():
        m = re.match(r'public final class android\.R\$(\w+)', line.strip())
        if m:
            current = m.group(1)
            continue
        m = re.search(r'public static final int (\w+) = (-?\d+);', line)
        if not m or current is None or (current, m.group(1)) in have:
            continue
        name, rid = m.group(1), int(m.group(2)) & 0xffffffff
        if current == 'style':
            name = name.replace('_', '.')
        public.append(f'<public type="{current}" name="{name}" id="0x{rid:08x}"/>')
        values.append({
            'attr': f'<attr name="{name}" format="reference|string|integer|boolean|color|float|dimension|fraction"/>',
            'color': f'<color name="{name}">#ff000000</color>',
            'dimen': f'<dimen name="{name}">0dp</dimen>',
            'string': f'<string name="{name}">{name}</string>',
            'integer': f'<integer name="{name}">0</integer>',
            'bool': f'<bool name="{name}">false</bool>',
            'id': f'<item type="id" name="{name}"/>',
            'drawable': f'<drawable name="{name}">#00000000</drawable>',
            'style': f'<style name="{name}" parent=""/>',
        }[current])
    os.makedirs(os.path.join(out, 'res', 'values'), exist_ok=True)
    open(os.path.join(out, 'res', 'values', 'values.xml'), 'w').write('<resources>\n' + '\n'.join(values) + '\n</resources>\n')
    open(os.path.join(out, 'res', 'values', 'public.xml'), 'w').write('<resources>\n' + '\n'.join(public) + '\n</resources>\n')
    open(os.path.join(out, 'AndroidManifest.xml'), 'w').write(
        '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(out, 'AndroidManifest.xml'),
                    '-S', os.path.join(out, 'res'), '-I', FRAMEWORK_RES, '-F', apk], check=True)
    return apk


def code_r_packages():
    """Every package that the code takes R from: imported R classes and same-package R."""
    pkgs = set()
    for root in (SOURCES, 'src/main/added'):
        for dirpath, _, files in os.walk(root):
            for f in files:
                if not f.endswith(('.kt', '.java')):
                    continue
                text = open(os.path.join(dirpath, f), encoding='utf-8', errors='replace').read()
                pkgs.update(re.findall(r'^import ([\w.]+)\.R;?\s*$', text, re.M))
                pkgs.update(p for p in re.findall(r'\b([a-z]\w*(?:\.[a-z]\w*)+)\.R\.[a-z]+\b', text)
                            if not p.startswith(('android', 'androidx')))
                m = re.search(r'^package ([\w.]+)', text, re.M)
                if m and re.search(r'(?<![\w.])R\.[a-z]+\.', text) and not re.search(r'^import [\w.]+\.R;?\s*$', text, re.M):
                    pkgs.add(m.group(1))
    return pkgs


def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def resources(aar_dirs, android_all):
    ext = framework_ext(android_all)
    packages, res_dirs = set(), []
    for d in aar_dirs:
        has_res = os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res'))
        rtxt = os.path.join(d, 'R.txt')
        if has_res:
            res_dirs.append(os.path.join(d, 'res'))
        if has_res or (os.path.exists(rtxt) and os.path.getsize(rtxt) > 0):
            pkg = manifest_package(os.path.join(d, 'AndroidManifest.xml'))
            if pkg:
                packages.add(pkg)
    packages |= code_r_packages()
    packages.discard(APP_PACKAGE)
    raw = os.path.join(TARGET, 'generated-sources', 'r-raw')
    shutil.rmtree(raw, ignore_errors=True)
    os.makedirs(raw)
    os.makedirs(os.path.join(TARGET, 'assets'), exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-S', 'src/main/res']
    for d in res_dirs:
        cmd += ['-S', d]
    if os.path.isdir('src/main/assets'):
        cmd += ['-A', 'src/main/assets']
    cmd += ['-I', FRAMEWORK_RES, '-I', ext, '--extra-packages', ':'.join(sorted(packages)),
            '-J', raw, '-F', os.path.join(TARGET, 'resources.ap_')]
    r = subprocess.run(cmd, capture_output=True, text=True)
    errors = [l for l in r.stderr.splitlines() if 'entry count inconsistent' not in l and 'ResourceType W' not in l]
    if r.returncode:
        sys.stderr.write('\n'.join(errors) + '\n')
        sys.exit('aapt failed')
    write_r(raw, sorted(packages))


def write_r(raw, packages):
    """The app package's R with non-final nested classes; every other package's R extends it."""
    out = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(out, ignore_errors=True)
    app_r = open(os.path.join(raw, *APP_PACKAGE.split('.'), 'R.java')).read()
    kinds = re.findall(r'public static final class (\w+) \{', app_r)
    app_r = app_r.replace('public static final class', 'public static class')
    os.makedirs(os.path.join(out, *APP_PACKAGE.split('.')))
    open(os.path.join(out, *APP_PACKAGE.split('.'), 'R.java'), 'w').write(app_r)
    for pkg in packages:
        d = os.path.join(out, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        body = ''.join(f'    public static final class {k} extends {APP_PACKAGE}.R.{k} {{}}\n' for k in kinds)
        open(os.path.join(d, 'R.java'), 'w').write(f'package {pkg};\n\npublic final class R {{\n{body}}}\n')


def listed_sources():
    out = os.path.join(TARGET, 'generated-sources', 'listed')
    shutil.rmtree(out, ignore_errors=True)
    missing = []
    for line in open(BUILD_LIST, encoding='utf-8'):
        path = line.split('#')[0].strip()
        if not path:
            continue
        src = os.path.join(SOURCES, path)
        if not os.path.isfile(src):
            missing.append(path)
            continue
        os.makedirs(os.path.dirname(os.path.join(out, path)), exist_ok=True)
        shutil.copy2(src, os.path.join(out, path))
    if missing:
        sys.exit('build/sources.txt names files that are not in ' + SOURCES + ': ' + ', '.join(missing))


def main():
    step = sys.argv[1]
    if step == 'main':
        android_all = sys.argv[2]
        repo = android_all[:android_all.index(os.sep + 'org' + os.sep + 'robolectric' + os.sep)]
        os.makedirs(TARGET, exist_ok=True)
        open(os.path.join(TARGET, 'repo.txt'), 'w').write(repo)
        dirs = unpack(aar_list('aars-main.txt'), os.path.join(TARGET, 'classes'))
        resources(dirs, android_all)
        listed_sources()
    else:
        main_dirs = {aar_dir(a) for a in aar_list('aars-main.txt')}
        unpack([a for a in aar_list('aars-test.txt') if aar_dir(a) not in main_dirs],
               os.path.join(TARGET, 'test-classes'))


if __name__ == '__main__':
    main()
