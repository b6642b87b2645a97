import re,sys
t=open(sys.argv[1] if len(sys.argv)>1 else '/tmp/build.txt').read()
errs=re.split(r'\n(?=\[ERROR\] /)',t)
seen=set(); R={}
for e in errs:
    m=re.search(r'src/main/java/(\S+\.java):\[(\d+),(\d+)\] (.*)',e)
    if not m: continue
    f,l,c,msg=m.groups()
    if (f,l,c) in seen: continue
    seen.add((f,l,c))
    src=open('src/main/java/'+f).read().split('\n')[int(l)-1]
    v=re.search(r'symbol:\s+variable (\w+)',e); loc=re.search(r'location: class (\S+)',e)
    if v and loc and re.match(r'(com\.zallaren\.m\.)?R(\.\w+)?$',loc.group(1)):
        typ=loc.group(1).split('.')[-1]
        R.setdefault(typ,set()).add(v.group(1)); continue
    print('%s:%s %s | %s'%(f,l,msg.strip()[:70],src.strip()[:120]))
for k,v in R.items(): print('R.%s: %s'%(k,' '.join(sorted(v))))
