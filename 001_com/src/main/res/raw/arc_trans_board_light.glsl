// placeholder shader source
void main() {}
