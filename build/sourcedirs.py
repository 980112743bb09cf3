# Writes the pom's Kotlin <sourceDirs> and javac <excludes> from build/left-out.txt (paths under src/main/java).
import os,re,sys
root='src/main/java'
excl=[l.strip() for l in open('build/left-out.txt') if l.strip()]
def excluded(p): return any(p==e or p.startswith(e+'/') for e in excl)
def has_excl_below(p): return any(e.startswith(p+'/') for e in excl)
out=[]
def walk(d):
    rel=os.path.relpath(d,root)
    if rel!='.' and excluded(rel): return
    if rel!='.' and not has_excl_below(rel):
        out.append(d); return
    for n in sorted(os.listdir(d)):
        p=os.path.join(d,n); r=os.path.relpath(p,root)
        if os.path.isdir(p): walk(p)
        elif (n.endswith('.kt') or n.endswith('.java')) and not excluded(r): out.append(p)
walk(root)
s='\n'.join('              <sourceDir>%s</sourceDir>'%o for o in out)
p=open('pom.xml').read()
p=re.sub(r'(<execution><id>default-compile</id><goals><goal>compile</goal></goals>\s*<configuration><sourceDirs>\s*<sourceDir>stubs/java</sourceDir>\n).*?(\s*<sourceDir>\$\{project.build.directory\}/generated-sources/r</sourceDir>)', lambda m: m.group(1)+s+m.group(2), p, flags=re.S)
# javac excludes
jx=''.join('\n            <exclude>%s</exclude>'%(e if e.endswith('.java') else e+'/**') for e in excl if not e.endswith('.kt'))
p=re.sub(r'(<include>\*\*/\*\.java</include>\s*</includes>)(\s*<excludes>.*?</excludes>)?', lambda m: m.group(1)+('\n          <excludes>'+jx+'\n          </excludes>' if jx else ''), p, flags=re.S)
open('pom.xml','w').write(p)
