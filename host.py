#!/usr/bin/env python3
"""Builds the plug-in and runs it in its host, an Eclipse 4.26 IDE assembled from Debian's packages.

  python3 host.py ide [WORKSPACE]   build, then open the IDE workbench with the plug-in
  python3 host.py test              build, then run the tests (tests/) on a fresh workspace

config.ini installs the Debian bundles that the roots need (their Require-Bundle and
Import-Package closure), plus small wrapper bundles for Debian jars without usable OSGi headers;
the plug-in, the stand-in bundle stubs/standardtypesplugin and, for test, the fragment tests/ are
installed from their folders. Needs a display: DISPLAY set, or run it under xvfb-run.
"""
import glob, os, re, shutil, subprocess, sys, tempfile, zipfile

HERE = os.path.dirname(os.path.abspath(__file__))
ECL = os.path.join(HERE, 'eclipse')
J = '/usr/share/java/'
ROOTS = ['org.eclipse.ui.ide.application', 'org.apache.felix.scr', 'org.eclipse.equinox.event',
         'org.eclipse.e4.core.di.extensions.supplier', 'org.eclipse.e4.ui.workbench.addons.swt',
         'org.eclipse.e4.ui.css.swt.theme', 'org.eclipse.ui.themes', 'org.eclipse.jdt.launching']
SHARE_JAVA = ['atinject-jsr330-api', 'geronimo-annotation-1.3-spec', 'icu4j', 'xml-apis-ext', 'jna',
              'jna-platform', 'org.apache.felix.scr', 'batik-css', 'batik-util', 'batik-i18n',
              'batik-gui-util', 'commons-jxpath', 'xz', 'servlet-api', 'hamcrest']
START = {'org.eclipse.equinox.common': '@2:start', 'org.apache.felix.scr': '@2:start',
         'org.eclipse.equinox.event': '@2:start', 'org.eclipse.core.runtime': '@start'}
CMPN = {'osgi.cmpn.jar': J + 'osgi.cmpn-7.0.0.jar'}
BC = ['', '.bcpg', '.gpg.keybox', '.gpg.keybox.jcajce', '.jce.provider', '.openpgp', '.openpgp.bc',
      '.openpgp.jcajce', '.openpgp.operator', '.openpgp.operator.bc', '.openpgp.operator.jcajce',
      '.util', '.util.encoders']
# Debian jars whose OSGi headers are missing or unusable: (name, version, headers, links).
WRAPPERS = [
    ('org.osgi.service.prefs', '1.1.1', {'Export-Package': 'org.osgi.service.prefs;version="1.1.1"'}, CMPN),
    ('org.osgi.service.event', '1.4.0', {
        'Export-Package': 'org.osgi.service.event;version="1.4.0",org.osgi.service.event.annotations;'
                          'version="1.4.0",org.osgi.service.event.propertytypes;version="1.4.0"',
        'Import-Package': 'org.osgi.framework;version="[1.5,2)"'}, CMPN),
    ('org.osgi.util.promise', '1.1.0', {
        'Export-Package': 'org.osgi.util.promise;version="1.1.0",org.osgi.util.function;version="1.1.0"'}, CMPN),
    # p2, which org.eclipse.ui.ide requires, needs Bouncy Castle as a bundle
    ('org.bouncycastle.debian', '1.72.0', {
        'Export-Package': ','.join('org.bouncycastle%s;version="1.72.0"' % p for p in BC),
        'DynamicImport-Package': 'javax.*,org.w3c.*,org.xml.*'},
     {'bcprov.jar': J + 'bcprov-1.72.jar', 'bcpg.jar': J + 'bcpg-1.72.jar'}),
]


def manifest(path):
    if os.path.isdir(path):
        p = os.path.join(path, 'META-INF/MANIFEST.MF')
        data = open(p, encoding='utf-8').read() if os.path.exists(p) else ''
    else:
        with zipfile.ZipFile(path) as z:
            data = z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace') if 'META-INF/MANIFEST.MF' in z.namelist() else ''
    headers = {}
    for line in re.sub(r'\r?\n ', '', data).splitlines():
        if ':' in line:
            k, v = line.split(':', 1)
            headers[k.strip()] = v.strip()
    return headers


def clauses(value):
    """(name, mandatory) for each clause of a header, splitting at commas outside quotes."""
    for c in re.split(r',(?=(?:[^"]*"[^"]*")*[^"]*$)', value or ''):
        if c.strip():
            yield c.split(';')[0].strip(), 'resolution:=optional' not in c.replace(' ', '')


def write_manifest(folder, headers):
    os.makedirs(os.path.join(folder, 'META-INF'))
    lines = []
    for k, v in [('Manifest-Version', '1.0'), ('Bundle-ManifestVersion', '2')] + list(headers.items()):
        line = '%s: %s' % (k, v)
        lines.append(line[:70] + ''.join('\n ' + line[i:i + 69] for i in range(70, len(line), 69)))
    with open(os.path.join(folder, 'META-INF/MANIFEST.MF'), 'w') as f:
        f.write('\n'.join(lines) + '\n\n')


def packages(jar, prefix):
    return sorted({os.path.dirname(n).replace('/', '.') for n in zipfile.ZipFile(jar).namelist()
                   if n.startswith(prefix) and n.endswith('.class')})


def wrappers(folder):
    """The wrapper bundles. SWT's also exports the internal gtk packages that jface.text needs;
    junit4.jar's own manifest has a version range that OSGi refuses."""
    swt = manifest(J + 'org.eclipse.swt-4.x.jar')
    internal = set(packages(J + 'org.eclipse.swt-4.x.jar', 'org/eclipse/swt/internal/')) - {'org.eclipse.swt.internal.image'}
    items = WRAPPERS + [('org.eclipse.swt', '3.122.0', {
        'Export-Package': swt['Export-Package'] + ''.join(',%s;x-internal:=true' % p for p in sorted(internal)),
        'DynamicImport-Package': swt['DynamicImport-Package'], 'Eclipse-ExtensibleAPI': 'true'},
        {'swt.jar': J + 'org.eclipse.swt-4.x.jar'}),
        ('org.junit', '4.13.2', {'Export-Package': ','.join(packages(J + 'junit4.jar', '')), 'Require-Bundle': 'org.hamcrest'},
         {'junit.jar': J + 'junit4.jar'})]
    for name, version, headers, links in items:
        d = os.path.join(folder, name + '_' + version)
        write_manifest(d, dict({'Bundle-SymbolicName': name + ('; singleton:=true' if name == 'org.eclipse.swt' else ''),
                                'Bundle-Version': version, 'Bundle-ClassPath': ','.join(links)}, **headers))
        for link, target in links.items():
            os.symlink(target, os.path.join(d, link))
        yield d


def assemble(extra):
    """Writes eclipse/plugins and eclipse/configuration/config.ini; extra are directory bundles."""
    shutil.rmtree(ECL, ignore_errors=True)
    plugins, conf = os.path.join(ECL, 'plugins'), os.path.join(ECL, 'configuration')
    os.makedirs(plugins)
    os.makedirs(conf)
    bundles = {}
    paths = glob.glob('/usr/lib/eclipse/plugins/*.jar') + [J + n + '.jar' for n in SHARE_JAVA]
    for path in paths + list(wrappers(os.path.join(ECL, 'wrappers'))) + extra:
        mf = manifest(path)
        bsn = mf.get('Bundle-SymbolicName', '').split(';')[0].strip()
        if bsn and bsn not in ('org.eclipse.osgi.services', 'org.eclipse.equinox.launcher') and \
                not (bsn == 'org.eclipse.swt' and path.endswith('.jar')):
            bundles[bsn] = (path, mf)
    exporters = {}
    for bsn, (path, mf) in bundles.items():
        for pkg, _ in clauses(mf.get('Export-Package')):
            exporters.setdefault(pkg, bsn)
    todo = ROOTS + [manifest(e)['Bundle-SymbolicName'].split(';')[0] for e in extra]
    seen = set()
    while todo:
        bsn = todo.pop()
        if bsn in seen or bsn not in bundles:
            continue
        seen.add(bsn)
        mf = bundles[bsn][1]
        todo += [n for n, mandatory in clauses(mf.get('Require-Bundle')) if mandatory]
        todo += [exporters[n] for n, mandatory in clauses(mf.get('Import-Package')) if mandatory and n in exporters]
        todo += [n for n, _ in clauses(mf.get('Fragment-Host'))]
    entries = []
    for bsn in sorted(seen):
        entries.append('reference:file:' + bundles[bsn][0] + START.get(bsn, ''))
    # The launcher finds the install area from its own path, so it is copied, not linked.
    launcher = glob.glob('/usr/lib/eclipse/plugins/org.eclipse.equinox.launcher_*.jar')[0]
    shutil.copy(launcher, plugins)
    os.symlink(bundles['org.eclipse.osgi'][0], os.path.join(plugins, os.path.basename(bundles['org.eclipse.osgi'][0])))
    with open(os.path.join(conf, 'plugin_customization.ini'), 'w') as f:
        # marks the URI scheme as registered, so the IDE does not run xdg-mime at start
        f.write('org.eclipse.urischeme/processedSchemes=eclipse+command\n')
    with open(os.path.join(conf, 'config.ini'), 'w') as f:
        f.write('osgi.bundles=' + ',\\\n  '.join(entries) + '\nosgi.bundles.defaultStartLevel=4\n'
                'eclipse.application=org.eclipse.ui.ide.workbench\nosgi.checkConfiguration=true\n'
                'eclipse.pluginCustomization=' + os.path.join(conf, 'plugin_customization.ini') + '\n')
    return os.path.join(plugins, os.path.basename(launcher))


def main(args):
    test = args[:1] == ['test']
    if args[:1] not in (['test'], ['ide']):
        sys.exit(__doc__)
    subprocess.run(['mvn', '-q', 'test-compile' if test else 'compile'], cwd=HERE, check=True)
    # The stand-in for laser.littlejil.standardtypesplugin holds an empty ljtypestubs.jar.
    zipfile.ZipFile(os.path.join(HERE, 'stubs/standardtypesplugin/ljtypestubs.jar'), 'w').close()
    extra = [HERE, os.path.join(HERE, 'stubs/standardtypesplugin')] + ([os.path.join(HERE, 'tests')] if test else [])
    launcher = assemble(extra)
    workspace = tempfile.mkdtemp(prefix='ljws-') if test else os.path.abspath(args[1] if len(args) > 1 else 'workspace')
    command = ['java', '-jar', launcher, '-configuration', os.path.join(ECL, 'configuration'),
               '-data', workspace, '-consoleLog'] + (['-application', 'laser.visualjil.project.tests'] if test else [])
    sys.exit(subprocess.run(command).returncode)


if __name__ == '__main__':
    main(sys.argv[1:])
