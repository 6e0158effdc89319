#!/usr/bin/env python3
"""Fixpoint compile: which sources of src/main/java (and stubs/) compile together.
Usage: .ci/exclusions.py [--write] [--gen] [checkout]   (run from/at a worktree with target/ built once by mvn)
  --gen   : run `mvn -q generate-sources` first (after res/ or pom changes)
  --write : write the exclusion list into pom.xml
Prints the excluded count and writes /tmp/fp-<checkout name>/errors.txt (errors of the last pass that had errors)."""
import os, re, subprocess, sys, glob, shutil
args=[a for a in sys.argv[1:] if not a.startswith('--')]
root=os.path.abspath(args[0] if args else '.')
name=os.path.basename(root)
work=f'/tmp/fp-{name}'; os.makedirs(work,exist_ok=True)
if '--gen' in sys.argv or not os.path.exists(f'{root}/target/generated-sources/r'):
    subprocess.run(['mvn','-B','-q','-o','generate-sources'],cwd=root,check=True)
cpf=f'{work}/cp.txt'
if not os.path.exists(cpf) or os.path.getmtime(cpf)<os.path.getmtime(f'{root}/pom.xml'):
    subprocess.run(['mvn','-B','-q','-o','dependency:build-classpath','-Dmdep.includeScope=compile',f'-Dmdep.outputFile={cpf}'],cwd=root,check=True,stdout=subprocess.DEVNULL)
cp=[p for p in open(cpf).read().strip().split(':') if not p.endswith('.aar')]+[f'{root}/target/classes']
main=sorted(glob.glob(f'{root}/src/main/java/**/*.java',recursive=True))
stubs=sorted(glob.glob(f'{root}/stubs/**/*.java',recursive=True))
rs=sorted(glob.glob(f'{root}/target/generated-sources/r/**/*.java',recursive=True))
cand=set(main+stubs)
out=f'{work}/out'
it=0
while True:
    it+=1
    shutil.rmtree(out,ignore_errors=True); os.makedirs(out)
    files=sorted(cand)+rs
    open(f'{work}/files.txt','w').write('\n'.join(files))
    p=subprocess.run(['javac','-J-Xmx6g','-nowarn','-proc:none','-encoding','UTF-8','-implicit:none','-Xmaxerrs','1000000',
        '-XDshould-stop.ifError=FLOW','-source','8','-target','8','-Xlint:-options','-d',out,'-cp',':'.join(cp),f'@{work}/files.txt'],
        capture_output=True,text=True)
    errs=p.stderr
    bad=set(m.group(1) for m in re.finditer(r'^(/\S+\.java):\d+: error:',errs,re.M))
    if p.returncode!=0 and not bad:
        print(errs[-3000:]); sys.exit(2)
    if not bad: break
    open(f'{work}/errors.txt','w').write(errs)
    if it==1: open(f'{work}/errors-first.txt','w').write(errs)
    badr=bad & set(rs)
    if badr: print('errors in R files!', list(badr)[:3]); print(errs[:3000]); sys.exit(2)
    cand-=bad
    print(f'pass {it}: {len(bad)} files with errors, {len(cand)} left',flush=True)
excl=sorted(os.path.relpath(f,f'{root}/src/main/java') for f in set(main)-cand)
bads=sorted(os.path.relpath(f,root) for f in set(stubs)-cand)
print(f'compiled: {len(cand & set(main))}/{len(main)} main, {len(cand & set(stubs))}/{len(stubs)} stubs; excluded main {len(excl)}; failing stubs: {bads}')
open(f'{work}/excluded.txt','w').write('\n'.join(excl)+'\n')
if '--write' in sys.argv:
    pom=open(f'{root}/pom.xml').read()
    new='\n'.join(f'            <exclude>{e}</exclude>' for e in excl)
    pom=re.sub(r'(<excludes>\n).*?(\n\s*</excludes>)',lambda m:m.group(1)+new+m.group(2),pom,flags=re.S)
    open(f'{root}/pom.xml','w').write(pom)
    print('pom.xml exclusion list written')
