// News server stand-in: a small replacement, for this machine, of the server that the app
// posts to. POST /getnews with {"category": "<name>"} answers that category's items from the
// data file, read anew on each request; GET /media/<name> serves the files of stubs/media.
// Usage: node stubs/news-server.js [port] [data file]   (defaults: 4580, stubs/news.json)
const http = require('http');
const fs = require('fs');
const path = require('path');

const port = Number(process.argv[2] || 4580);
const dataFile = process.argv[3] || path.join(__dirname, 'news.json');
const mediaTypes = { '.png': 'image/png', '.wav': 'audio/wav' };

function getNews(body) {
    let request;
    try {
        request = JSON.parse(body);
    } catch (e) {
        return { success: 'false', message: 'Request is not JSON' };
    }
    if (!request || typeof request.category !== 'string') {
        return { success: 'false', message: 'No category given' };
    }
    let data;
    try {
        data = JSON.parse(fs.readFileSync(dataFile, 'utf8'));
    } catch (e) {
        return { success: 'false', message: 'News cannot be read' };
    }
    return { success: 'true', news: data[request.category] || [], categories: Object.keys(data) };
}

http.createServer((req, res) => {
    if (req.method === 'POST' && req.url === '/getnews') {
        let body = '';
        req.on('data', (chunk) => { body += chunk; });
        req.on('end', () => {
            res.writeHead(200, { 'Content-Type': 'application/json' });
            res.end(JSON.stringify(getNews(body)));
        });
    } else if (req.method === 'GET' && req.url.startsWith('/media/')) {
        const name = path.basename(req.url);
        fs.readFile(path.join(__dirname, 'media', name), (err, data) => {
            res.writeHead(err ? 404 : 200, { 'Content-Type': mediaTypes[path.extname(name)] || 'application/octet-stream' });
            res.end(err ? '' : data);
        });
    } else {
        res.writeHead(404);
        res.end();
    }
}).listen(port, '127.0.0.1', () => console.log(`news server stand-in on http://127.0.0.1:${port}`));
